/*
 * Ends the whole process with System.exit(0) when the dialog is cancelled, for example by the back
 * key.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	ExitOnCancelListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		System.exit(0);
	}
}
