package com.fenlerel.msdict.viewer.text;

/**
 * Entry texts are a headword, optionally followed by a tab and an annotation (e.g. a part of
 * speech). The display text is the headword with its white space collapsed.
 */
public final class TextHelper
{
	private TextHelper()
	{
	}

	public static String toDisplayText(String text)
	{
		if (text == null)
			return null;
		// Everything from the first tab on is the annotation, not the headword.
		int tab = text.indexOf('\t');
		if (tab >= 0)
			text = text.substring(0, tab);
		return collapse(text);
	}

	/** The annotation after the tab, collapsed, or null when there is none. */
	static String getAnnotation(String text)
	{
		int tab = text.indexOf('\t');
		if (tab < 0)
			return null;
		String a = collapse(text.substring(tab + 1));
		// An annotation of only white space counts as none.
		return a.length() == 0 ? null : a;
	}

	static String collapse(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		boolean space = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c))
			{
				// A run of white space or control characters becomes one space, and only between
				// text. Leading runs are dropped because sb is still empty, and trailing runs
				// because nothing follows them. For example "  a \t b  " gives "a b".
				space = sb.length() > 0;
			}
			else
			{
				if (space)
					sb.append(' ');
				space = false;
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
