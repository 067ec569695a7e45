/*
 * Closes the activity's search when the search view reports closing, then returns false from
 * onClose.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.viewer.views.OnCloseListener;

class SearchCloseListener implements
OnCloseListener {
	final MainActivity activity;

	SearchCloseListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onClose() {
		activity.closeSearch();
		return false;
	}
}
