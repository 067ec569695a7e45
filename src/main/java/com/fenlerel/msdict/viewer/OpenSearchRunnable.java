package com.fenlerel.msdict.viewer;

/**
 * Opens the search as a posted task, once the search view has expanded.
 */
class OpenSearchRunnable implements Runnable {
	final MainActivity activity;

	OpenSearchRunnable(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		// All the work is in openSearch; this object only holds the activity until the posted task
		// runs.
		activity.openSearch();
	}
}
