/*
 * Sends each query edit to the search fragment. On submit it opens an entry whose link is the
 * adapter's query plus link parameters that carry the typed text.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.engine.search.links.LinkParams;
import com.fenlerel.msdict.viewer.views.OnQueryTextListener;

class SearchQueryListener implements
OnQueryTextListener {
	final MainActivity activity;

	SearchQueryListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onQueryTextChange(final String query) {
		if (activity.searchFragment != null) {
			activity.searchFragment.setQuery(query);
		}

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(final String query) {
		if (activity.searchFragment == null) {
			return false;
		}

		// Assumes the fragment's list adapter is a WordListAdapter.
		String adapterQuery = ((WordListAdapter)activity.searchFragment.getListAdapter()).getQuery();
		
		if (adapterQuery == null) {
			return false;
		}
		
		/* '?' separates the base link from the parameters */
		LinkParams ls = new LinkParams();
		ls.setType((byte) 2);
		ls.setText(query);
		
		// An adapter query "a" becomes "a?" followed by the parameters' string form.
		adapterQuery += "?" + ls.toString();
		
		activity.onEntryChosen(null, adapterQuery);

		return true;
	}

}
