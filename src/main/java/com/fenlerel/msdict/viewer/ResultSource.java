package com.fenlerel.msdict.viewer;

/**
 * Indexed list of entries that the search filters: each has its entry (the text the filter
 * matches, through EntryText), its word (as the list shows it) and its category.
 */
public interface ResultSource {
	int getCount();
	String getEntry(int index);
	String getWord(int index);
	String getCategory(int index);
}
