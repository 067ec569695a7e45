/*
 * Applies the bookmark dialog's button choice to the shared bookmark tree and saves the tree
 * through BookmarkStore.save. Neutral detaches the dialog's node. Positive either creates an entry
 * or subfolder, or renames and moves the existing node, saving only when something changed. Other
 * buttons do nothing.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

import com.fenlerel.msdict.index.TreeNode;

class BookmarkDialogClickListener implements DialogInterface.OnClickListener
{
	final BookmarkDialogFragment dialog;

	BookmarkDialogClickListener(BookmarkDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dlg, int which)
	{
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			dialog.bookmark.detach();
			BookmarkStore.save(dialog.getActivity());
			return;
		}

		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}

		boolean mustSave = false;

		String name = dialog.nameInput.getText().toString();

		if (dialog.createMode) {
			if (dialog.bookmarkUrl != null) {
				int folderIndex = dialog.folderSpinner.getSelectedItemPosition();
				TreeNode folder = dialog.folderAdapter.getFolderAt(folderIndex);
				folder.insertEntry(name, dialog.bookmarkUrl);
				mustSave = true;
			} else {
				dialog.bookmark.addChild(name);
				mustSave = true;
			}
		} else {
			if (!name.equals(dialog.bookmark.getName())) {
				dialog.bookmark.setName(name);
				mustSave = true;
			}
			// Spinner rows follow flatIndexOf order, so a mismatch between the parent's row and
			// the selection means the user picked another folder.
			if (BookmarkDialogFragment.flatIndexOf(dialog.bookmark.getParent()) != dialog.folderSpinner.getSelectedItemPosition()) {
				int folderIndex = dialog.folderSpinner.getSelectedItemPosition();
				TreeNode folder = dialog.folderAdapter.getFolderAt(folderIndex);
				dialog.bookmark.moveTo(folder);
				mustSave = true;
			}
		}
		if (mustSave) {
			BookmarkStore.save(dialog.getActivity());
		}
	}
}
