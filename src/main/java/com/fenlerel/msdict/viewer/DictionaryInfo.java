package com.fenlerel.msdict.viewer;

/**
 * A dictionary of the dictionary list: its name, languages and url (the base of its links).
 */
public class DictionaryInfo
{
	final String name;
	final String lang;
	final String url;

	public DictionaryInfo(String name, String lang, String url)
	{
		this.name = name;
		this.lang = lang;
		this.url = url;
	}

	public String getName()
	{
		return name;
	}

	/** The url of the dictionary, the base of its links. */
	public String getPath()
	{
		return url;
	}

	/** A code of the source language: the part of lang before '-', e.g. "en" of "en-de". */
	public int getSourceLanguage()
	{
		return languageCode(0);
	}

	/** A code of the target language: the part of lang after '-', or the source language. */
	public int getTargetLanguage()
	{
		return languageCode(1);
	}

	int languageCode(int part)
	{
		if (lang == null)
			return 0;
		// Splits on '-' or '_', so "en_US" works as well as "en-US".
		String[] parts = lang.split("[-_]");
		// For example, "en-de" gives source "en" and target "de", while "fr" gives "fr" for both.
		// The code is the hashCode of the lowercased part, so "EN" and "en" match.
		return parts[part < parts.length ? part : 0].toLowerCase().hashCode();
	}
}
