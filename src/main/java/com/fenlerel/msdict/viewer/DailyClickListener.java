package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Opens the daily word on the given extras fragment.
 */
class DailyClickListener implements View.OnClickListener {
	final ExtrasFragment w;

	DailyClickListener(ExtrasFragment w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.showDailyWord();
	}

}
