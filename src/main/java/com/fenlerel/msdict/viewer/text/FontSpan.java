/*
 * Sets a typeface on both the drawing and the measuring paint, so widths match what is drawn;
 * styles the typeface lacks are imitated on the paint.
 */
package com.fenlerel.msdict.viewer.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a given typeface, keeping the style (bold, italic) asked by other spans.
 */
final class FontSpan extends MetricAffectingSpan
{
	final Typeface typeface;

	FontSpan(Typeface typeface)
	{
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint tp)
	{
		apply(tp);
	}

	@Override
	public void updateMeasureState(TextPaint tp)
	{
		apply(tp);
	}

	void apply(Paint paint)
	{
		Typeface old = paint.getTypeface();
		int style = old == null ? Typeface.NORMAL : old.getStyle();
		Typeface tf = Typeface.create(typeface, style);
		// Style bits asked for but absent from the result; e.g. bold-italic asked and only bold
		// created leaves italic, drawn by skewing.
		int missing = style & ~tf.getStyle();
		if ((missing & Typeface.BOLD) != 0)
			paint.setFakeBoldText(true);
		if ((missing & Typeface.ITALIC) != 0)
			paint.setTextSkewX(-0.25f);
		paint.setTypeface(tf);
	}
}
