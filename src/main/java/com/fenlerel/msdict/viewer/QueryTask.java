/*
 * Handler that WordSource registers with the controller for one query; its callbacks clear the
 * source's pending loader, cache the word count and refresh the adapter. A failure sets failed, so
 * a later onCancel skips onReset.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.viewer.core.BaseHandler;

class QueryTask extends BaseHandler {
	final WordSource owner;
	boolean failed;

	QueryTask(WordSource owner, String query) {
		super(query);
		
		failed = false;
		this.owner = owner;
	}
	
	@Override
	public void onCancel() {
		// Clearing loader lets the next refreshQuery add a new task instead of waiting on this
		// one.
		owner.loader = null;
		if(owner.totalCount < 0) {
			owner.totalCount = getController().getWordCount();
		}
		if(!failed) {
			onReset();
		}
		failed = false;
		super.onCancel();
	}

	@Override
	public void onError(Throwable error) {
		failed = true;
		if(owner.adapter.getSearchResults() != null) {
			owner.adapter.getSearchResults().finishSearch();
			if(owner.adapter.listener != null) {
				owner.adapter.listener.onSearchFailed();
			}
		}
		super.onError(error);
	}

	String getQuery() {
		return getKey();
	}
	
	@Override
	public void onFinish() {
		owner.adapter.notifyObservers();
	}
	
	@Override
	public void onReset() {
		owner.adapter.notifyObservers();
		
		SearchController results = owner.adapter.getSearchResults();
		if(results != null) {
			results.resumeSearch();
		}
	}
}
