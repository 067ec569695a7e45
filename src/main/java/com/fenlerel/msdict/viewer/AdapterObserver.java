/*
 * Waits for the search results adapter to fill, opens its first row through the fragment, then
 * unregisters itself and clears the fragment's observer field.
 */
package com.fenlerel.msdict.viewer;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
  final SearchResultsFragment fragment;

  AdapterObserver(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged() {
    if (fragment.selectFirstItem()) {
      fragment.getListAdapter().unregisterDataSetObserver(this);
      fragment.observer = null;
    }
  }

  @Override
  public void onInvalidated() {
    fragment.observer = null;
  }
}
