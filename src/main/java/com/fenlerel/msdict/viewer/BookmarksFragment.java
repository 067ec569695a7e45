package com.fenlerel.msdict.viewer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fenlerel.msdict.index.TreeNode;

/**
 * The Bookmarks tab: one folder of the bookmark tree. The folder is given as a path of child
 * indices from the root ("" for the root, "0/2" for child 2 of the root's child 0); its url is
 * "//bookmarks/" followed by that path. Choosing a folder opens it through the activity, choosing
 * a bookmark opens its article; a long press edits (renames, moves or removes) the row in the
 * bookmark dialog, and the menu makes a new folder.
 */
public class BookmarksFragment extends BaseListFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * A folder url is this prefix plus the path, e.g. "//bookmarks/0/2"; the root is
	 * "//bookmarks/".
	 */
	static final String URL_PREFIX = "//bookmarks/";

	final BookmarkListAdapter adapter = new BookmarkListAdapter(this);

	public BookmarksFragment()
	{
	}

	public static BookmarksFragment newInstance(String path)
	{
		BookmarksFragment fragment = new BookmarksFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The folder path of a "//bookmarks/..." url; any other url throws IllegalArgumentException.
	 */
	public static String toPath(String url)
	{
		if (url == null || !url.startsWith(URL_PREFIX)) {
			throw new IllegalArgumentException("not a bookmark folder: " + url);
		}
		// For example, "//bookmarks/0/2" gives "0/2".
		String path = url.substring(URL_PREFIX.length());
		if (path.length() > 0) {
			String[] parts = path.split("/");
			for (int i = 0; i < parts.length; i++) {
				// parseInt throws NumberFormatException, an IllegalArgumentException, on a part
				// that isn't a number, e.g. the empty part in "0//2".
				if (Integer.parseInt(parts[i]) < 0) {
					throw new IllegalArgumentException("not a bookmark folder: " + url);
				}
			}
		}
		return path;
	}

	String getPath()
	{
		Bundle args = getArguments();
		String path = args == null ? null : args.getString("path");
		// No arguments means the root folder.
		return path == null ? "" : path;
	}

	String getChildPath(int position)
	{
		String path = getPath();
		// For example, position 2 under "0" gives "0/2", and under the root just "2".
		return path.length() == 0 ? Integer.toString(position) : path + "/" + position;
	}

	/**
	 * The folder this fragment shows, or null when the path no longer leads to a folder (it was
	 * removed or moved meanwhile).
	 */
	TreeNode getFolder()
	{
		// A detached fragment has no context to read the tree with.
		if (getActivity() == null) {
			return null;
		}
		TreeNode node = BookmarkStore.getRoot(getActivity());
		String path = getPath();
		if (path.length() > 0) {
			String[] parts = path.split("/");
			for (int i = 0; i < parts.length; i++) {
				int index = Integer.parseInt(parts[i]);
				// A path that runs past the last child or through a bookmark no longer leads to a
				// folder.
				if (index >= node.childCount() || node.getChild(index).getValue() != null) {
					return null;
				}
				node = node.getChild(index);
			}
		}
		return node;
	}

	void openItem(int position)
	{
		adapter.setSelectedPosition(position);
		((ActivityCallback) getActivity()).onEntryChosen(this, (String) adapter.getItem(position));
	}

	@Override
	public CategoryListAdapter getListAdapter()
	{
		return adapter;
	}

	/**
	 * Returns true when the list has rows, like the other lists.
	 */
	@Override
	public boolean hasItems()
	{
		return adapter.getCount() != 0;
	}

	@Override
	public void applyQuery(String url)
	{
		for (int i = 0; i < adapter.getCount(); i++) {
			// Folder rows match by their "//bookmarks/..." url, bookmark rows by their link.
			if (adapter.getItem(i).equals(url)) {
				adapter.setSelectedPosition(i);
				return;
			}
		}
		// No row matches the url.
		adapter.setSelectedPosition(-1);
	}

	/**
	 * Opens the first row, as the other lists do when the details pane is free.
	 */
	@Override
	protected void refreshContent()
	{
		if (adapter.getCount() > 0) {
			openItem(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.bookmarks, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.setAdapter(adapter);
		list.setEmptyView(view.findViewById(android.R.id.empty));
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Registered only while started; every save of the tree then refreshes the rows.
		BookmarkStore.getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
		// Rows may have changed while the fragment was stopped and unregistered, so they are
		// refreshed on every start.
		adapter.notifyObservers();
	}

	@Override
	public void onStop()
	{
		BookmarkStore.getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
		super.onStop();
	}

	public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	{
		// Any key of the file refreshes the rows; BookmarkStore writes only "tree".
		adapter.notifyObservers();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		openItem(position);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		BookmarkDialogFragment dialog = BookmarkDialogFragment.newEditInstance(getFolder().getChild(position));
		dialog.show(getFragmentManager(), null);
		return true;
	}

	/**
	 * Only one bookmark list offers "New folder": the one in the details pane if there is one,
	 * otherwise the one on screen.
	 */
	boolean ownsMenu()
	{
		// A list that is not on screen never adds the menu items.
		if (getView() == null || !getView().isShown()) {
			return false;
		}
		Fragment details = getFragmentManager().findFragmentById(ViewIds.details_pane);
		// When a BookmarksFragment is in the details pane, only it owns the menu; otherwise every
		// list on screen does.
		return details == this || !(details instanceof BookmarksFragment);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		if (ownsMenu()) {
			inflater.inflate(MenuIds.bookmarks, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// ownsMenu is checked again because a selected item is offered to every fragment with a
		// menu, and getFolder is null if the folder has gone.
		if (item.getItemId() == ViewIds.new_folder && ownsMenu() && getFolder() != null) {
			BookmarkDialogFragment dialog = BookmarkDialogFragment.newCreateInstance(getFolder(), null);
			dialog.show(getFragmentManager(), null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
