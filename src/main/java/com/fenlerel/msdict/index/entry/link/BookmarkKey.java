package com.fenlerel.msdict.index.entry.link;

import com.fenlerel.msdict.dictionary.index.link.LinkParts;

/**
 * What a link opens: its dictionary, its word (the key after '?') and its language. Links carry
 * no language, so that part is null, and a null part of a merged key matches anything.
 */
public class BookmarkKey
{
	String dictionary;
	String word;

	BookmarkKey()
	{
	}

	/** The key of a link, or null for none. */
	public static BookmarkKey parse(String link)
	{
		if (link == null)
			return null;
		LinkParts parts = LinkParts.parse(link);
		BookmarkKey key = new BookmarkKey();
		key.dictionary = parts.getDictionary();
		key.word = parts.getKey();
		return key;
	}

	/** The key of a link; a link relative to the current dictionary takes the dictionary of base. */
	public static BookmarkKey merge(BookmarkKey base, String link)
	{
		BookmarkKey key = parse(link);
		if (key == null)
			key = new BookmarkKey();
		if (key.dictionary == null && base != null)
			key.dictionary = base.dictionary;
		return key;
	}

	public String getDictionary()
	{
		return dictionary;
	}

	public String getWord()
	{
		return word;
	}

	public String getLanguage()
	{
		return null;
	}
}
