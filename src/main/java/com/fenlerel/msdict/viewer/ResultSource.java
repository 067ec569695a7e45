package com.fenlerel.msdict.viewer;

/**
 * Indexed list of entries, each with a word, a link and a category, that the search filters.
 */
public interface ResultSource {
	int getCount();
	String getEntry(int index);
	String getWord(int index);
	String getCategory(int index);
}
