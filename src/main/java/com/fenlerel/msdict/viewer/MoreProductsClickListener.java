/*
 * Click listener that asks the fragment to open the first more-products link that can be launched.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class MoreProductsClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;

	MoreProductsClickListener(ExtrasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openMoreProducts();
	}

}
