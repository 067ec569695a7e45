/*
 * Dialog button listener that cancels the dialog whichever button was pressed, so any cancel
 * listener set on it runs.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final AboutDialogFragment f;
	
	DialogCancelListener(AboutDialogFragment f) {
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
