package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;

import com.fenlerel.about.AboutInfo;
import com.fenlerel.graphics.ImageItem;

/**
 * An about-box logo: a bitmap, placed in documents at its own size.
 */
class BitmapAboutInfo implements AboutInfo, ImageItem
{
	final Bitmap bitmap;

	BitmapAboutInfo(Bitmap bitmap)
	{
		// Must not be null, because the size getters read the bitmap.
		this.bitmap = bitmap;
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}
}
