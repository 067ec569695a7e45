/*
 * Click listener that starts the word-of-the-day lookup in the fragment that created it.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class DailyClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;

	DailyClickListener(ExtrasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDailyWord();
	}

}
