package com.fenlerel.msdict.viewer;

/**
 * Indexed list of entries, each with a title and a path, that the search filters.
 */
public interface ResultSource {
	String getTitle(int index);
	int count();
	String getPath(int index);
}
