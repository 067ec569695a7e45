/*
 * Saves the download prompt's check box choice when that dialog is dismissed, then drops the
 * activity's reference to the dialog.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class DownloadPromptDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	DownloadPromptDismissListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		/*
		 * Remember the "don't ask again" choice of the download prompt
		 */
		if (activity.downloadDialog != null) {
			// Reads the check box from activity.downloadDialog, not from the dialog passed in.
			final CheckBox checkBox = (CheckBox) activity.downloadDialog
					.findViewById(ViewIds.check_box);
			
			if (checkBox.isChecked()) {
				final SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								activity).edit();
				// Code that reads this flag must use this exact key spelling.
				editor.putBoolean("suppres-download-prompt", true);
				editor.commit();
			}

			// Cleared so that a later dismissal does nothing.
			activity.downloadDialog = null;
		}
	}
}
