package com.fenlerel.msdict.viewer;

/**
 * Runs the activity's refresh as a posted task.
 */
class RefreshRunnable2 implements Runnable {
	final MainActivity activity;

	RefreshRunnable2(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.refresh();
	}
}
