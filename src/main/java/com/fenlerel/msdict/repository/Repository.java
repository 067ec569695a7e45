package com.fenlerel.msdict.repository;

/**
 * Keeps the entries of the dictionaries a manager has met, by name.
 */
public interface Repository
{
	/** The entry of the named dictionary, or null. */
	DictionaryInfo get(String name);

	/** Adds an entry, replacing one of the same name. */
	void add(DictionaryInfo info);
}
