/*
 * Calls activity.closeSearch when run; the search view's collapse handler posts it.
 */
package com.fenlerel.msdict.viewer;

class HideSearchRunnable implements Runnable {
	final MainActivity activity;

	HideSearchRunnable(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.closeSearch();
	}
}
