package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * Records that the download prompt was answered, whichever button was pressed, so it is not asked
 * again in this session.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConfirmClickListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.suppressDownloadPrompt = true;

		if (which == DialogInterface.BUTTON_POSITIVE) {
			/*
			 * The user has confirmed the action
			 */
			activity.startDownload();
		}
	}
}
