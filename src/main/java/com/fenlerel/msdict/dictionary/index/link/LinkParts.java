package com.fenlerel.msdict.dictionary.index.link;

/**
 * Splits a link into the url of its dictionary and its key: "&lt;dictionary url&gt;?&lt;key&gt;",
 * e.g. "//sample?idx=3". A link without a dictionary ("?idx=3") is relative to the current
 * dictionary; one without a key ("//sample") names the dictionary's word list. KeyParser reads
 * the key.
 */
public class LinkParts
{
	final String dictionary;
	final String key;

	LinkParts(String dictionary, String key)
	{
		this.dictionary = dictionary;
		this.key = key;
	}

	public static LinkParts parse(String link)
	{
		if (link == null)
			return new LinkParts(null, null);
		// Splits at the first '?' and keeps any later '?' in the key; e.g. "//sample?idx=3" gives
		// "//sample" and "idx=3", and "?" alone gives null and null.
		int q = link.indexOf('?');
		String dictionary = q < 0 ? link : link.substring(0, q);
		String key = q < 0 ? null : link.substring(q + 1);
		return new LinkParts(dictionary.length() == 0 ? null : dictionary,
				key == null || key.length() == 0 ? null : key);
	}

	/** The dictionary url, or null for a relative link. */
	public String getDictionary()
	{
		return dictionary;
	}

	/** The key after '?', or null. */
	public String getKey()
	{
		return key;
	}
}
