package com.fenlerel.msdict.index.entry.link;

/**
 * Splits a link key into its '&amp;'-separated parts; a resource key "res&amp;&lt;name&gt;" has two.
 */
public class KeyParser
{
	String[] parts;

	public KeyParser()
	{
	}

	/** Splits the key (never empty at the one caller); returns true. */
	public boolean parse(String key)
	{
		parts = key.split("&", -1);
		return true;
	}

	public int partCount()
	{
		return parts.length;
	}
}
