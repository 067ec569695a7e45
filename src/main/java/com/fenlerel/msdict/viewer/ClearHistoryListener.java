/*
 * Handles the clear-history confirmation dialog: only the positive button empties the shared
 * history store, saves it and sets the activity's result to 2.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

class ClearHistoryListener implements DialogInterface.OnClickListener {

  final SettingsActivity activity;

  ClearHistoryListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    HistoryStore store = HistoryStore.getInstance(activity);
    if (which == DialogInterface.BUTTON_POSITIVE) {
      store.clear();
      store.save(activity);
      activity.setResult(2);
    }
  }
}
