package com.fenlerel.msdict.viewer.text;

/**
 * Formats a word of the word list; words follow the entry-text form of {@link TextFormatter}.
 */
public final class WordFormatter
{
	private WordFormatter()
	{
	}

	public static CharSequence format(String word, TextOptions settings)
	{
		// Same form as entry texts: the headword, then a smaller coloured annotation. Null gives
		// null.
		return TextFormatter.format(word, settings);
	}
}
