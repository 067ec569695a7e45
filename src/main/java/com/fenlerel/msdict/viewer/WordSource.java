/*
 * Reads words, entries and the word count for one query from the ViewerController. Each read first
 * calls refreshQuery; while that reports a load pending, reads return 0 or null and the QueryTask
 * it registered later refreshes the adapter.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.viewer.core.ViewerController;

class WordSource implements ResultSource {
	final WordListAdapter adapter;
	
	String query;
	QueryTask loader;
	
	boolean loading;
	int totalCount;
	
	public WordSource(WordListAdapter adapter, String query) {
		this.adapter = adapter;
		totalCount = -1;
		loading = false;
		this.query = query;
	}
	
	@Override
	public int getCount() {
		// totalCount starts at -1 and, once read, is cached; QueryTask.onCancel may also fill it.
		if(totalCount < 0) {
			if(refreshQuery(false)) {
				return 0;
			}
			ViewerController controller = ViewerController.getInstance(adapter.getActivity());
			totalCount = controller.getWordCount();
		}
		
		return totalCount;
	}
	
	@Override
	public String getEntry(int position) {
		String result;
		
		if(refreshQuery(false)) {
			result = null;
		} else {
			ViewerController controller = ViewerController.getInstance(adapter.getActivity());
			result = controller.getEntry(position);
			// A null from the loaded controller forces a reload of the query; the null is still
			// returned.
			if(result == null) {
				refreshQuery(true);
			}
		}
		return result;
	}
	
	// Returns true while the controller still has to load the results for this query.
	boolean refreshQuery(boolean forceLoad) {
		ViewerController controller = ViewerController.getInstance(adapter.getActivity());
		String dictionaryUrl = controller.getDictionaryUrl();

		if(!forceLoad && adapter.getQuery().equals(dictionaryUrl)) {
			return false;
		}
		
		if(loader != null) {
			// A task already pending for this query is left to run; one for another query is
			// removed before the new one is added.
			if(loader.getQuery().equals(query)) {
				return true;
			} else {
				controller.removeHandler(loader);
			}
		}
		
		loader = new QueryTask(this, query);
		controller.addHandler(loader);
		
		return true;
	}
	
	public String getQuery() {
		return query;
	}

	/**
	 * Every entry of this source comes from the one word list of its query, so the query is the
	 * category of each of them.
	 */
	@Override
	public String getCategory(int position) {
		return query;
	}
		
	@Override
	public String getWord(int position) {
		String result;
		
		if(refreshQuery(false)) {
			result = null;
		} else {
			ViewerController controller = ViewerController.getInstance(adapter.getActivity());
			result = controller.getWord(position);
			if(result == null) {
				refreshQuery(true);
			}
		}
		return result;
	}
}
