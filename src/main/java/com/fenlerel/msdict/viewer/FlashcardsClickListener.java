package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Starts a flashcard test from the extras fragment.
 */
class FlashcardsClickListener implements View.OnClickListener {
	final ExtrasFragment w;

	FlashcardsClickListener(ExtrasFragment w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.showFlashcards();
	}

}
