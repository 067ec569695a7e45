/*
 * Handles the clear-cache confirmation dialog of the settings screen: only the positive button
 * clears the viewer controller's data, through the application context.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

import com.fenlerel.msdict.viewer.core.ViewerController;

class ClearCacheListener implements DialogInterface.OnClickListener {

  final SettingsActivity activity;

  ClearCacheListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE)
      ViewerController.clearData(activity.getApplicationContext());
  }
}
