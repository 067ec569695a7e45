/*
 * Click listener that opens the user guide activity through the fragment that created it.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class UserGuideClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;

	UserGuideClickListener(ExtrasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showUserGuide();
	}

}
