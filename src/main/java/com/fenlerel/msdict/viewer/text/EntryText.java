package com.fenlerel.msdict.viewer.text;

/**
 * The header text of a word-list entry, as matched by the search filters.
 */
public final class EntryText
{
	private EntryText()
	{
	}

	/** The headword of the entry text, or null when the entry is not there (yet). */
	public static String getText(String entry)
	{
		// Cuts the text at its first tab and collapses white space; null stays null.
		return TextHelper.toDisplayText(entry);
	}
}
