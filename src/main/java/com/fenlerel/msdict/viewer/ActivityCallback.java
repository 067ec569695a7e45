/*
 * Host activity contract through which fragments report the entry link a user chose.
 */
package com.fenlerel.msdict.viewer;

import android.support.v4.app.Fragment;

public interface ActivityCallback {
	public void onEntryChosen(Fragment f, String link);
}
