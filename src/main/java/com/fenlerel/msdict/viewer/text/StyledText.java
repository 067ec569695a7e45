/*
 * Wraps text in a typeface span; null text becomes empty, and a null typeface returns the plain
 * string.
 */
package com.fenlerel.msdict.viewer.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * A display text shown in the application's typeface.
 */
public final class StyledText
{
	private StyledText()
	{
	}

	public static CharSequence create(String text, Typeface typeface)
	{
		if (text == null)
			text = "";
		if (typeface == null)
			return text;
		SpannableString s = new SpannableString(text);
		// Inclusive ends stretch the span over text inserted at either end.
		s.setSpan(new FontSpan(typeface), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return s;
	}
}
