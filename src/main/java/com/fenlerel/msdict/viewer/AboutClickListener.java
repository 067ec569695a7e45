/*
 * Click listener that opens the application's about dialog through the fragment that created it.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;

	AboutClickListener(ExtrasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showAboutDialog();
	}

}
