/*
 * Updates the action bar and panes on each back stack change: at the root the subtitle is cleared,
 * deeper entries show Up, and the panes are then refreshed.
 */
package com.fenlerel.msdict.viewer;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
	final MainActivity activity;

	BackStackListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onBackStackChanged() {
		boolean isRoot = activity.getSupportFragmentManager()
				.getBackStackEntryCount() == 0;

		if (isRoot) {
			if (activity.openingFromIntent) {
				// A finishing activity skips updatePanes.
				activity.finish();
				return;
			} else {
				activity.getSupportActionBar().setSubtitle(null);
			}
		} else {
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		activity.updatePanes();
	}
}
