/*
 * Preference listener that refreshes the history list and its empty view on any preference change,
 * whatever the key.
 */
package com.fenlerel.msdict.viewer;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final HistoryFragment fragment;
	
	PreferenceChangeListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		fragment.updateEmptyView();
	}

}
