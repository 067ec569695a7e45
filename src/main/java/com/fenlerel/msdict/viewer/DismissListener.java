package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * Tells the activity that a dialog was dismissed.
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	DismissListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.onDialogDismissed(true);
	}
}
