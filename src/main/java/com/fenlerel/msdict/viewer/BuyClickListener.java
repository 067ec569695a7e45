package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Clicking (the about dialog's Buy button) opens the product page.
 */
class BuyClickListener implements View.OnClickListener {

  final DialogShowListener host;

  BuyClickListener(DialogShowListener host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    // The click goes to the owner of the show listener, not to the clicked view.
    host.owner.openAboutUrl();
  }
}
