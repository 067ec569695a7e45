package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Updates the Save button of the bookmark dialog as the name is typed: an empty name can't be
 * saved.
 */
class BookmarkNameWatcher implements TextWatcher
{
	final BookmarkDialogFragment owner;

	BookmarkNameWatcher(BookmarkDialogFragment owner)
	{
		this.owner = owner;
	}

	public void afterTextChanged(Editable s)
	{
		AlertDialog dialog = (AlertDialog)owner.getDialog();
		// The name is first set while the dialog is being created, before there is a dialog.
		if (dialog != null) {
			Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
			// getButton returns null until the dialog has been shown.
			if (b != null) {
				// Runs on every change, so the button follows canSave as the name empties and
				// fills again.
				b.setEnabled(owner.canSave());
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
