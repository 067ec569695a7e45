package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base for list fragments that refresh with a delay once resumed.
 */
public abstract class BaseListFragment extends SherlockFragment
{
	RefreshRunnable refreshTask = new RefreshRunnable(this);

	/**
	 * Static because the context menu target is shared by all list fragments; it records which
	 * fragment id last opened it.
	 */
	static int contextMenuId = 0;

	void scheduleRefresh()
	{
		if (getView() != null) {
			// Removes a pending refresh first, so a burst of requests within 200 ms gives only one
			// refresh.
			getView().removeCallbacks(refreshTask);
			getView().postDelayed(refreshTask, 200);
		}
	}

	protected abstract void refreshContent();

	public abstract boolean hasItems();

	public abstract void applyQuery(String query);

	public abstract CategoryListAdapter getListAdapter();

	/**
	 * Whether Back on a multi-pane layout, with one back stack entry left, only pops that entry.
	 * A list with items opens its first entry by itself (refreshContent), so that entry is the
	 * list's own starting state and Back leaves the activity instead; an empty list opened nothing
	 * itself.
	 */
	boolean handlesBack()
	{
		return !hasItems();
	}

	boolean isContextMenuTarget()
	{
		return contextMenuId == getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		contextMenuId = getId();
	}

	@Override
	public void onPause()
	{
		// Stops a pending refresh so it cannot run while paused.
		getView().removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		scheduleRefresh();
	}
}
