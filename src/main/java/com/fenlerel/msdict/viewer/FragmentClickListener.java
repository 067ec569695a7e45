package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Clicking reloads the owning fragment's content.
 */
class FragmentClickListener implements View.OnClickListener {

  final DialogShowListener host;

  FragmentClickListener(DialogShowListener host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    host.owner.refreshContent();
  }
}
