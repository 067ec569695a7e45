package com.fenlerel.msdict.viewer.views;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenlerel.graphics.ImageItem;

/**
 * Draws an image of a document with its top left corner at x, y.
 */
public interface ImageDrawer
{
	/**
	 * x and y place the image's top left corner on the canvas.
	 */
	void draw(Canvas canvas, Paint paint, int x, int y, ImageItem item);
}
