package com.fenlerel.msdict.viewer;

/**
 * Notified when a search finishes or its query task fails.
 */
interface SearchFailureListener {
	void onSearchFailed();
}
