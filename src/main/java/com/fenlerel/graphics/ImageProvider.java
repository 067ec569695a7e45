package com.fenlerel.graphics;

/**
 * Gives the image for an image source of a document, or null when there is none.
 */
public interface ImageProvider
{
	/**
	 * Callers must handle null, since a source may name no image.
	 */
	ImageItem getImage(String source);
}
