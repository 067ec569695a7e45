/*
 * Relays search events to a WordListAdapter: a found match resumes its search, a finished search
 * reports failure to its listener, and both refresh observers.
 */
package com.fenlerel.msdict.viewer;

class AdapterCallback implements SearchListener {
	final WordListAdapter adapter;
	AdapterCallback(WordListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onMatchFound() {
		if(adapter.searchResults != null) {
			adapter.searchResults.resumeSearch();
		}
		adapter.notifyObservers();
	}
	
	@Override
	public void onSearchFinished() {
		if(adapter.listener != null) {
			adapter.listener.onSearchFailed();
		}
		adapter.notifyObservers();
	}
}
