package com.fenlerel.msdict.index.entry.link;

/**
 * Splits a link key into its '&amp;'-separated parts; a resource key "res&amp;&lt;name&gt;" has two.
 */
public class KeyParser
{
	String[] parts = new String[0];

	public KeyParser()
	{
	}

	/** Returns false for an empty key. */
	public boolean parse(String key)
	{
		if (key == null || key.length() == 0)
			return false;
		parts = key.split("&", -1);
		return true;
	}

	public int partCount()
	{
		return parts.length;
	}
}
