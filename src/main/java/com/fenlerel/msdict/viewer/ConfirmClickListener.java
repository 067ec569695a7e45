package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * Records that the confirm dialog was answered, whichever button was pressed.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConfirmClickListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.confirmDialogAnswered = true;

		if (which == DialogInterface.BUTTON_POSITIVE) {
			/*
			 * The user has confirmed the action
			 */
			activity.onConfirmed();
		}
	}
}
