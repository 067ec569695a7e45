package com.fenlerel.msdict.viewer.views;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenlerel.about.AboutInfo;

/**
 * Draws an about-box image with its top left corner at x, y.
 */
public interface AboutInfoRenderer
{
	/**
	 * x and y are canvas coordinates; the caller owns the paint.
	 */
	void draw(Canvas canvas, Paint paint, int x, int y, AboutInfo info);
}
