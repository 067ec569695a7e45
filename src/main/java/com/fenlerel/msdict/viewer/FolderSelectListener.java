/*
 * Re-evaluates canSave whenever the folder selection changes and enables or disables the bookmark
 * dialog's Save button to match. The null check skips the update when the fragment has no dialog.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class FolderSelectListener implements AdapterView.OnItemSelectedListener
{
	final BookmarkDialogFragment owner;

	FolderSelectListener(BookmarkDialogFragment owner)
	{
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		AlertDialog dialog = (AlertDialog)owner.getDialog();
		if (dialog != null) {
			Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
			b.setEnabled(owner.canSave());
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
