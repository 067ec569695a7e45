/*
 * Passes the search item's expand and collapse on to the search view on Ice Cream Sandwich and
 * later. It then posts the open or close step to run after the current event. Returning true lets
 * the item change state.
 */
package com.fenlerel.msdict.viewer;

import com.actionbarsherlock.view.MenuItem;

class SearchViewExpandListener implements MenuItem.OnActionExpandListener {
	final MainActivity activity;

	SearchViewExpandListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public boolean onMenuItemActionCollapse(final MenuItem item) {
		/*
		 * Dispatch the callback on Ice Cream Sandwich and above
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			activity.searchView.onActionViewCollapsed();
		}

		activity.searchView.post(activity.hideSearchRunnable);

		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(final MenuItem item) {
		/*
		 * Dispatch the callback on Ice Cream Sandwich and above
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			activity.searchView.onActionViewExpanded();
		}

		activity.searchView.post(activity.searchOpenRunnable);		

		return true;
	}
}
