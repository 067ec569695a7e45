package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Shows the application about dialog with its version.
 */
class AboutClickListener implements View.OnClickListener {
	final ExtrasFragment w;

	AboutClickListener(ExtrasFragment w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.showAboutDialog();
	}

}
