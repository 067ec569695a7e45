package com.fenlerel.msdict.viewer.text;

import android.graphics.Typeface;

/**
 * How list texts are shown: the typeface of the text and the look of an annotation (the part of
 * an entry text after a tab), drawn smaller and in a secondary colour.
 */
public final class TextOptions
{
	/**
	 * May be null; the formatter then sets no typeface span.
	 */
	public final Typeface typeface;
	public final int annotationColor;
	/**
	 * Multiplier of the text size for the annotation; for example 0.8 draws it at 80%.
	 */
	public final float annotationScale;

	public TextOptions(Typeface typeface, int annotationColor, float annotationScale)
	{
		this.typeface = typeface;
		this.annotationColor = annotationColor;
		this.annotationScale = annotationScale;
	}
}
