package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Handles the license dialog's agree button and keeps the dialog from showing again on later
 * starts.
 */
class LicenseAgreeListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LicenseAgreeListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		/*
		 * Disable the display of the license dialog on startup.
		 */
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				activity).edit();
		editor.putBoolean("show_license_agreement", false);
		// The commit is synchronous, so the flag is stored before licenseShown is cleared.
		editor.commit();
		dialog.dismiss();
		activity.licenseShown = false;
	}
}
