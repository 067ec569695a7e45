/*
 * Lists every folder of the bookmark tree for the folder spinner, in the same depth-first order as
 * BookmarkDialogFragment.flatIndexOf. The root and folder count are read once at construction, and
 * observers are ignored. Rows therefore show the tree as it was when the adapter was made.
 */
package com.fenlerel.msdict.viewer;

import android.database.DataSetObserver;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenlerel.msdict.index.TreeNode;

class FolderSpinnerAdapter implements SpinnerAdapter
{
	final BookmarkDialogFragment owner;

	TreeNode root;

	int count;

	FolderSpinnerAdapter(BookmarkDialogFragment owner)
	{
		this.owner = owner;
		root = BookmarkStore.getRoot(owner.getActivity());
		count = BookmarkDialogFragment.countFolders(root);
	}

	/**
	 * Reverse of flatIndexOf: it skips each sibling subtree whose folder count does not exceed the
	 * remaining index, and it descends into the subtree that contains the index, using up one row
	 * for that folder. With root, A holding one subfolder, and B, index 3 skips A's 2 rows and
	 * returns B. An index past the last folder gives null.
	 */
	TreeNode getFolderAt(int index)
	{
		TreeNode ret = root;
		if (index == 0) {
			return ret;
		}
		index--;
		int i = 0;
		while (i < ret.childCount()) {
			int c = BookmarkDialogFragment.countFolders(ret.getChild(i));
			if (index < c) {
				ret = ret.getChild(i);
				if (index == 0) {
					return ret;
				} else {
					index--;
					i = 0;
					continue;
				}
			}
			index -= c;
			i++;
		}

		return null;
	}

	public int getCount()
	{
		return count;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = (TextView)convertView;
		if (tv == null) {
			// respect Android version
			int id;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                id = android.R.layout.simple_spinner_dropdown_item;
            }
            else {
    			id = android.R.layout.simple_list_item_activated_1;
            }
			convertView = View.inflate(parent.getContext(), id, null);
			tv = (TextView)convertView;
		}

		// Drop-down rows are indented two spaces per level below the root, so a folder directly
		// under the root reads as two spaces plus its name.
		TreeNode node = getFolderAt(position);
		String s = node.getName();
		while (node.getParent() != null) {
			node = node.getParent();
			s = "  " + s;
		}

		tv.setText(s);
		return tv;
	}

	public Object getItem(int position)
	{
		return getFolderAt(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public int getItemViewType(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = (TextView)convertView;
		if (tv == null) {
			convertView = View.inflate(parent.getContext(), android.R.layout.simple_spinner_item, null);
			tv = (TextView)convertView;
		}

		TreeNode node = getFolderAt(position);
		tv.setText(node.getName());

		return tv;
	}

	public int getViewTypeCount()
	{
		return 1;
	}

	public boolean hasStableIds()
	{
		return false;
	}

	public boolean isEmpty()
	{
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer)
	{
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
	}
}
