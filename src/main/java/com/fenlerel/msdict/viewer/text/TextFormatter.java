package com.fenlerel.msdict.viewer.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Formats an entry text for a list row: the headword in the options' typeface, then the
 * annotation (the part after a tab), smaller and in the secondary colour.
 */
public final class TextFormatter
{
	private TextFormatter()
	{
	}

	public static CharSequence format(String text, TextOptions options)
	{
		// Null text gives null, not an empty sequence.
		if (text == null)
			return null;
		String head = TextHelper.toDisplayText(text);
		String annotation = TextHelper.getAnnotation(text);
		SpannableStringBuilder sb = new SpannableStringBuilder(head);
		if (annotation != null)
		{
			int start = sb.length();
			// An empty headword gets no separating space, so the annotation then starts at 0.
			if (start > 0)
				sb.append(' ');
			sb.append(annotation);
			// Start was taken before the space was appended, so the scale and colour also cover
			// the separating space.
			sb.setSpan(new RelativeSizeSpan(options.annotationScale), start, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(options.annotationColor), start, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Set last and over the whole text, so headword and annotation share the typeface.
		if (options.typeface != null)
			sb.setSpan(new FontSpan(options.typeface), 0, sb.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return sb;
	}
}
