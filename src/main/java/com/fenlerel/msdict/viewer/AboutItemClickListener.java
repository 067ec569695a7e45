package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Opens the about dialog for the dictionary at the index fixed when it was built.
 */
class AboutItemClickListener implements View.OnClickListener {
	final ExtrasFragment w;
	int idx;
	
	AboutItemClickListener(ExtrasFragment w, int idx) {
		this.w = w;
		this.idx = idx;
	}

	@Override
	public void onClick(View v) {
		w.showDialog(idx);
	}

}
