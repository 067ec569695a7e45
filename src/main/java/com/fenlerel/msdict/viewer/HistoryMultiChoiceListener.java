/*
 * Action-mode callbacks for selecting history rows. Starting the mode inflates the delete menu,
 * stores the mode on the fragment and shows the adapter's pointers, and ending it hides them.
 * Delete removes the checked rows and closes the mode.
 */
package com.fenlerel.msdict.viewer;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

class HistoryMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
	final HistoryFragment fragment;

	HistoryMultiChoiceListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;
		
		if (item.getItemId() == R.id.delete) {
			fragment.deleteSelected();
			mode.finish();
			result = true;
		}
		
		return result;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.history_context, menu);
		fragment.actionMode = mode;
		fragment.adapter.setPointersVisible(true);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.adapter.setPointersVisible(false);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework that the menu was not changed.
		return false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
	}

}
