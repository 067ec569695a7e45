/*
 * Debounces and tracks the filtering of a ResultSource for a SearchListener. Each search cancels
 * the pending FilterTask and posts a new one after 500 ms on the Handler of the creating thread,
 * so only the last query of a quick burst runs. While a task exists, results holds matching source
 * indices and count and resultAt read from it. With no task, count is -1 and resultAt returns the
 * index unchanged.
 */
package com.fenlerel.msdict.viewer;

import android.os.Handler;

import java.util.Vector;

public class SearchController {
	ResultSource source;
	SearchListener listener;
	Vector results;
	int mode;
	Handler handler;
	FilterTask pendingSearch;
	String filter;
	
	public SearchController(ResultSource source, SearchListener listener, int mode) {
		this.results = new Vector();
		this.handler = new Handler();
		this.filter = null;
		this.source = source;
		this.listener = listener;
		this.mode = mode;
	}
	
	public int count() {
		if (pendingSearch != null) {
			return results.size();
		}
		
		return -1;
	}
	
	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			
			results.clear();
			if (pendingSearch != null) {
				handler.removeCallbacks(pendingSearch);
			}
			
			pendingSearch = null;
		}
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
		
		results.clear();
		if (pendingSearch != null) {
			handler.removeCallbacks(pendingSearch);
		}
		
		pendingSearch = null;
	}
	
	public int resultAt(int i) {
		if (pendingSearch != null) {
			return (Integer)results.get(i);
		}
		
		return i;
	}
	
	public void search(String query) {
		query = query.trim();
		
		if (pendingSearch != null) {
			handler.removeCallbacks(pendingSearch);
			pendingSearch = null;
		}
		
		// With no filter, an empty query, or "*" in mode 3, everything is listed at once without a
		// task.
		if (filter == null && (query.length() == 0 || (mode == 3 && query.equals("*")))) {
			listener.onMatchFound();
			listener.onSearchFinished();
			return;
		}
		results.removeAllElements();
		listener.onMatchFound();
		
		pendingSearch = new FilterTask(this, query);
		handler.postDelayed(pendingSearch, 500);
	}
	
	public boolean resumeSearch() {
		// Reposts an unfinished task to run right away, with no delay.
		if (pendingSearch != null && !pendingSearch.reachedEnd()) {
			handler.removeCallbacks(pendingSearch);
			handler.post(pendingSearch);
			return true;
		}
		
		return false;
	}
	
	public void cancelSearch() {
		if (pendingSearch != null) {
			handler.removeCallbacks(pendingSearch);
			results.removeAllElements();
			pendingSearch = null;
			
			listener.onMatchFound();
			listener.onSearchFinished();
		}
	}
	
	public void finishSearch() {
		if (pendingSearch != null) {
			handler.removeCallbacks(pendingSearch);
			// The task is kept after skipping, so count still reports its results.
			pendingSearch.skipToEnd();
			listener.onSearchFinished();
		}
	}
	
	public boolean isSearching() {
		return pendingSearch != null && !pendingSearch.reachedEnd();
	}
}
