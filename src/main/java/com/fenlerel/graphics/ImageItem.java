package com.fenlerel.graphics;

/**
 * An image placed in a document: its size in pixels is what the layout reserves for it.
 */
public interface ImageItem
{
	/**
	 * Width in pixels, which is the space the layout reserves for the image.
	 */
	int getWidth();

	int getHeight();
}
