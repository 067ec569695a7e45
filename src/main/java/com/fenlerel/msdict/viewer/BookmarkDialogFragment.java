/*
 * Builds the dialog for creating a bookmark or folder, or editing one, in the tree that
 * BookmarkStore keeps. The target node travels in the arguments as a path of child indices, which
 * onCreateDialog walks down from the root. The folder spinner lists folders depth-first, with
 * flatIndexOf and countFolders mapping between nodes and rows. The name watcher, the folder
 * listener and onStart call canSave to enable Save, and the click listener reads the fields set
 * here.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.fenlerel.msdict.index.TreeNode;

public class BookmarkDialogFragment extends SherlockDialogFragment
{
	EditText nameInput;

	Spinner folderSpinner;

	TreeNode bookmark = null;

	boolean createMode = false;

	String bookmarkUrl = null;

	String originalName = null;

	int originalFolder = -1;

	FolderSpinnerAdapter folderAdapter;

	static BookmarkDialogFragment newEditInstance(TreeNode node)
	{
		BookmarkDialogFragment ret = new BookmarkDialogFragment();
		Bundle args = new Bundle();
		args.putIntArray("bookmark-path", getPathIndices(node));
		ret.setArguments(args);
		return ret;
	}

	/**
	 * With a null link the path names the folder that gets the new subfolder; with a link the
	 * target folder comes from the spinner instead.
	 */
	static BookmarkDialogFragment newCreateInstance(TreeNode node, String link)
	{
		BookmarkDialogFragment ret = new BookmarkDialogFragment();
		Bundle args = new Bundle();
		args.putIntArray("bookmark-path", getPathIndices(node));
		args.putBoolean("create-bookmark", true);
		if (link != null) {
			args.putString("bookmark-url", link);
		}
		ret.setArguments(args);
		return ret;
	}

	/**
	 * The first loop counts the depth, then the second fills the array from its end, finding each
	 * node among its parent's children by identity. For child 2 of child 0 of the root the result
	 * is {0, 2}, and the root itself gives an empty array.
	 */
	static int[] getPathIndices(TreeNode node)
	{
		TreeNode temp = node;
		int len = 0;

		while (temp.getParent() != null) {
			temp = temp.getParent();
			len++;
		}

		int[] ret = new int[len];

		while (len > 0) {
			len--;
			temp = node.getParent();
			int i = 0;
			while (temp.getChild(i) != node) {
				i++;
			}
			ret[len] = i;
			node = temp;
		}

		return ret;
	}

	/**
	 * Counts the node and every folder below it, where a folder is a node with a null value; a
	 * leaf counts 0.
	 */
	static int countFolders(TreeNode node)
	{
		int count = 0;
		if (node.getValue() == null) {
			count++;
			for (int i = 0; i < node.childCount(); i++) {
				count += countFolders(node.getChild(i));
			}
		}
		return count;
	}

	/**
	 * The root is row 0, and a child's row is its parent's row plus one plus the folders in all
	 * earlier siblings' subtrees. With root, A holding one subfolder, and B, the rows are A 1, A's
	 * subfolder 2 and B 0 + 1 + 2 = 3.
	 */
	static int flatIndexOf(TreeNode node)
	{
		int startIndex = 0;
		int count = 1;
		int idx = 0;
		if (node.getParent() != null) {
			TreeNode parent = node.getParent();

			while (parent.getChild(idx) != node) {
				count += countFolders(parent.getChild(idx));
				idx++;
			}

			startIndex = flatIndexOf(node.getParent()) + count;
		}

		return startIndex;
	}

	/**
	 * Save stays disabled for an empty name, or when the name and the folder (or the absent
	 * spinner) both still match their starting values. In create mode originalName is null, so any
	 * non-empty name passes.
	 */
	boolean canSave()
	{
		boolean ret = true;
		String name = nameInput.getText().toString();

		if (name == null || name.length() == 0) {
			ret = false;
		} else if ((folderSpinner == null || folderSpinner.getSelectedItemPosition() == originalFolder) && name.equals(originalName)) {
			ret = false;
		}
		return ret;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		int[] indices = getArguments().getIntArray("bookmark-path");
		createMode = getArguments().getBoolean("create-bookmark", false);
		bookmarkUrl = getArguments().getString("bookmark-url");

		bookmark = BookmarkStore.getRoot(getActivity());
		for (int i = 0; i < indices.length; i++) {
			bookmark = bookmark.getChild(indices[i]);
		}
		// Made here, not with the fragment, as the adapter reads the tree through the activity.
		folderAdapter = new FolderSpinnerAdapter(this);

		Context context = MSDictApp.getThemedContext(getActivity());
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setNegativeButton(android.R.string.cancel, null);
		if (!createMode) {
			b.setNeutralButton(StringResources.btn_remove_bookmark, new BookmarkDialogClickListener(this));
		}
		b.setPositiveButton(StringResources.btn_save_bookmark, new BookmarkDialogClickListener(this));

		View view = View.inflate(context, LayoutIds.edit_bookmark, null);

		nameInput = (EditText)view.findViewById(ViewIds.name);
		nameInput.addTextChangedListener(new BookmarkNameWatcher(this));

		if (createMode) {
			if (bookmarkUrl == null) {
				b.setTitle(StringResources.title_new_folder);
				view.findViewById(ViewIds.location).setVisibility(View.GONE);
			} else {
				b.setTitle(StringResources.title_edit_bookmark);
				folderSpinner = (Spinner)view.findViewById(ViewIds.folder);
				folderSpinner.setAdapter(folderAdapter);
				originalFolder = 0;
				folderSpinner.setSelection(originalFolder);
			}
		} else {
			b.setTitle(StringResources.title_edit_bookmark);
			originalName = bookmark.getName();
			nameInput.setText(originalName);
			folderSpinner = (Spinner)view.findViewById(ViewIds.folder);
			folderSpinner.setAdapter(folderAdapter);
			// The parent's row is the baseline that canSave and the click listener compare the
			// selection against.
			originalFolder = flatIndexOf(bookmark.getParent());
			folderSpinner.setSelection(originalFolder);
			folderSpinner.setOnItemSelectedListener(new FolderSelectListener(this));

			if (bookmark.getValue() == null) {
				view.findViewById(ViewIds.location).setVisibility(View.GONE);
			}
		}

		b.setView(view);
		return b.create();
	}

	@Override
	public void onDestroyView()
	{
		nameInput = null;
		folderSpinner = null;
		super.onDestroyView();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// super.onStart shows the dialog, so getButton now returns the positive button; later
		// edits update it through the watcher and folder listener.
		AlertDialog dialog = (AlertDialog)getDialog();
		Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
		b.setEnabled(canSave());
	}
}
