package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Opens the first more-products link that can be started.
 */
class MoreProductsClickListener implements View.OnClickListener {
	final ExtrasFragment w;

	MoreProductsClickListener(ExtrasFragment w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.openMoreProducts();
	}

}
