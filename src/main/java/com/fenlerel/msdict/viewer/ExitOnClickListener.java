/*
 * Ends the whole process with System.exit(0) whichever dialog button is clicked, ignoring the
 * which argument.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitOnClickListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		System.exit(0);
	}
}
