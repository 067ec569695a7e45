/*
 * Supplies and draws the image shown in the about screen for a dictionary. getAboutInfo matches
 * the dictionary name without regard to case and picks a bundled drawable. It decodes that
 * drawable and shrinks it to the width limit set from the display at construction. Names it does
 * not know get a blank strip instead. draw paints the wrapped bitmap onto a canvas, so it expects
 * info objects made by getAboutInfo.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;

import com.fenlerel.about.AboutInfo;
import com.fenlerel.about.AboutInfoProvider;
import com.fenlerel.msdict.viewer.views.AboutInfoRenderer;

import java.util.Arrays;

public class AboutBitmapProvider implements AboutInfoProvider, AboutInfoRenderer
{
	Context	context;
	int m_MaxWidth;
	int m_MaxHeight;

	public AboutBitmapProvider(Context context, Display display)
	{
		super();
		this.context = context.getApplicationContext();
		// Images are limited to four fifths of the display width; a 480 pixel wide display gives
		// 384.
		m_MaxWidth = display.getWidth() * 4 / 5;
		m_MaxHeight = display.getHeight();
	}
	
	@Override
	public AboutInfo getAboutInfo(String dictName)
	{
		if (dictName.equalsIgnoreCase("Cambridge")) {
			return loadScaledBitmap(DrawableIds.cambridge_about);
		} else if (dictName.equalsIgnoreCase("Collins")) {
			return loadScaledBitmap(DrawableIds.collins_about);
		} else if (dictName.equalsIgnoreCase("PONS")) {
			return loadScaledBitmap(DrawableIds.pons_about);
		} else if (dictName.equalsIgnoreCase("WordNet")) {
			return loadScaledBitmap(DrawableIds.wn_about);
		} else if (dictName.equalsIgnoreCase("Duden")) {
			return loadScaledBitmap(DrawableIds.duden_about);
		} else if (dictName.equalsIgnoreCase("Catalana")) {
			return loadScaledBitmap(DrawableIds.catalana_about);
		} else if (dictName.equalsIgnoreCase("Vox")) {
			return loadScaledBitmap(DrawableIds.vox_about);
		} else if (dictName.equalsIgnoreCase("Handmark")) {
			return loadScaledBitmap(DrawableIds.about);
		} else {
			/* No logo: a one pixel high transparent strip */
			int size = 320;
			// The blank strip is 320 pixels wide unless the width limit is smaller.
			if (size > m_MaxWidth)
				size = m_MaxWidth;
			int pixels[] = new int[size];
			Arrays.fill(pixels, 0x00ffffff);
			Bitmap bitmap = Bitmap.createBitmap(pixels, size, 1, Bitmap.Config.ARGB_8888);
			return new BitmapAboutInfo(bitmap);
		}
	}

	BitmapAboutInfo loadScaledBitmap(int resourceId) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resourceId);
		
		if (b.getWidth() > m_MaxWidth) {
			// Keeps the aspect ratio with integer arithmetic: a 600 by 300 image and a 384 limit
			// give 384 by 192.
			int newHeight = b.getHeight() * m_MaxWidth / b.getWidth();
			b = Bitmap.createScaledBitmap(b, m_MaxWidth, newHeight, true);
		}
		
		return new BitmapAboutInfo(b);
	}

	@Override
	public void draw(Canvas c, Paint paint, int x, int y, AboutInfo td)
	{
		// An AboutInfo not created by this class fails this cast.
		Bitmap b = ((BitmapAboutInfo)td).bitmap;

		c.drawBitmap(b, x, y, paint);
	}
	
}
