/*
 * On any touch, dismisses the search popup through the host activity, which must implement
 * SearchHost; returning false leaves the event unconsumed.
 */
package com.fenlerel.msdict.viewer;

import android.view.MotionEvent;
import android.view.View;

class ResultsTouchListener implements View.OnTouchListener {

  final SearchResultsFragment fragment;

  ResultsTouchListener(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    SearchHost searchHost = (SearchHost) fragment.getActivity();
    searchHost.dismissPopup();
    return false;
  }
}
