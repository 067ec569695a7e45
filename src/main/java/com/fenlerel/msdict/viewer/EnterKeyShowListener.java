/*
 * Once the key dialog is shown and its buttons exist, gives the OK button an
 * EnterKeyClickListener, so pressing OK verifies the key without closing the dialog by itself.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class EnterKeyShowListener implements DialogInterface.OnShowListener
{
	final EnterKeyDialogFragment dialog;
	EnterKeyShowListener(EnterKeyDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	public void onShow(DialogInterface dlg)
	{
		AlertDialog d = (AlertDialog)dialog.getDialog();
		Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new EnterKeyClickListener(this));
	}
}
