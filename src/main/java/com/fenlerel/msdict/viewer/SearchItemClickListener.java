/*
 * Passes the clicked result's adapter item, which must be a String, with the fragment to the
 * hosting activity's ActivityCallback.onEntryChosen.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

  final SearchResultsFragment fragment;

  SearchItemClickListener(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
    String item =
      (String) parent.getAdapter().getItem(position);
    ((ActivityCallback) fragment.getActivity()).onEntryChosen(fragment, item);
  }
}
