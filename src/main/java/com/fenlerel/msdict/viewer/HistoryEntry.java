package com.fenlerel.msdict.viewer;

/**
 * One opened article in the history store: its link and the text the history list shows for it
 * (also the article's title).
 */
class HistoryEntry {
	final String uri;
	final String title;

	HistoryEntry(HistoryStore store, String uri, String displayText) {
		this.uri = uri;
		this.title = displayText;
	}

	String getUri() {
		return uri;
	}

	String getDisplayText() {
		return title;
	}
}
