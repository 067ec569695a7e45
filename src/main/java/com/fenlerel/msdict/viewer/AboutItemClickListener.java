/*
 * Click listener that opens the about dialog for one dictionary, passing the stored index to the
 * fragment.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class AboutItemClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;
	int idx;
	
	AboutItemClickListener(ExtrasFragment fragment, int idx) {
		this.fragment = fragment;
		this.idx = idx;
	}

	@Override
	public void onClick(View v) {
		fragment.showDictionaryAbout(idx);
	}

}
