package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Opens the user guide activity from the extras fragment.
 */
class UserGuideClickListener implements View.OnClickListener {
	final ExtrasFragment w;

	UserGuideClickListener(ExtrasFragment w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.showUserGuide();
	}

}
