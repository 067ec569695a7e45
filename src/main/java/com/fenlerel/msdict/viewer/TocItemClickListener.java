/*
 * Hands each clicked row's position to TocFragment.openItem, which highlights the row and, when
 * the row has a URL, opens it through the host activity.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked contents row through the fragment.
 */
class TocItemClickListener implements AdapterView.OnItemClickListener {

  final TocFragment fragment;

  TocItemClickListener(TocFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
    fragment.openItem(position);
  }
}
