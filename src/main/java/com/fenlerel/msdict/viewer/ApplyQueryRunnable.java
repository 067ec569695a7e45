package com.fenlerel.msdict.viewer;

/**
 * Restores the search view's text from currentQuery.
 */
class ApplyQueryRunnable implements Runnable {
	final MainActivity activity;

	ApplyQueryRunnable(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		/*
		 * Put the current query back into the search view without submitting it
		 */
		if (activity.searchView != null) {
			// Passing false only sets the text and fires no submit.
			activity.searchView.setQuery(activity.currentQuery,
					/* submit */false);
		}
	}
}
