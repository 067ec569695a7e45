package com.fenlerel.msdict.viewer;

/**
 * Opens the search as a posted task, once the search view has expanded.
 */
class RefreshRunnable2 implements Runnable {
	final MainActivity activity;

	RefreshRunnable2(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.openSearch();
	}
}
