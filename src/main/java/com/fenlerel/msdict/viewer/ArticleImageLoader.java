package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;

import com.fenlerel.about.AboutInfo;
import com.fenlerel.graphics.ImageItem;
import com.fenlerel.graphics.ImageProvider;
import com.fenlerel.msdict.viewer.views.ImageDrawer;

/**
 * Gives an article view the images of the about box (the product logos of
 * {@link AboutBitmapProvider}) and draws them.
 */
class ArticleImageLoader extends AboutBitmapProvider implements ImageProvider, ImageDrawer
{
	ArticleImageLoader(Activity activity, Display display)
	{
		super(activity, display);
	}

	@Override
	public ImageItem getImage(String source)
	{
		// The cast throws ClassCastException for an info that is not a BitmapAboutInfo; null
		// passes through.
		return (BitmapAboutInfo) getAboutInfo(source);
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int x, int y, ImageItem item)
	{
		// The cast to AboutInfo selects the inherited draw overload instead of calling this method
		// again.
		draw(canvas, paint, x, y, (AboutInfo) item);
	}
}
