package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * After the dialog telling that a feature is disabled in the trial, shows the about dialog (with
 * its Register and Buy buttons) even if it was already shown.
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	DismissListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.showAboutIfNeeded(true);
	}
}
