package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked history row through the fragment.
 */
class HistoryItemClickListener2 implements AdapterView.OnItemClickListener {

  final TocFragment fragment;

  HistoryItemClickListener2(TocFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
    fragment.openItem(position);
  }
}
