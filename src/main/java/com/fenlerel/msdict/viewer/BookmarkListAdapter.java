package com.fenlerel.msdict.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.index.TreeNode;

/**
 * Lists the children of the fragment's bookmark folder, folders first as the tree keeps them. The
 * folder is looked up again on every call, so the rows follow every change of the tree.
 */
class BookmarkListAdapter extends CategoryListAdapter
{
	final BookmarksFragment fragment;

	BookmarkListAdapter(BookmarksFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public int getCount()
	{
		TreeNode folder = fragment.getFolder();
		// No rows while the fragment is detached or its path no longer leads to a folder.
		return folder == null ? 0 : folder.childCount();
	}

	/**
	 * The link a row opens: a bookmark's article link, or the "//bookmarks/..." url of a folder.
	 */
	@Override
	public Object getItem(int position)
	{
		// Unlike getCount, this needs the folder to exist; positions must come from getCount.
		TreeNode node = fragment.getFolder().getChild(position);
		if (node.getValue() != null) {
			return node.getValue();
		}
		// For example, row 2 of folder "0" gives "//bookmarks/0/2".
		return BookmarksFragment.URL_PREFIX + fragment.getChildPath(position);
	}

	@Override
	public boolean hasStableIds()
	{
		// Rows are known only by position, which shifts when nodes are moved or removed.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		ImageView imageView = (ImageView) view.findViewById(ViewIds.icon);
		TextView textView = (TextView) view.findViewById(ViewIds.text);

		TreeNode node = fragment.getFolder().getChild(position);
		textView.setText(node.getName());
		// A null value marks a folder.
		imageView.setImageResource(node.getValue() == null ? DrawableIds.ic_folder : DrawableIds.ic_document);
		return view;
	}
}
