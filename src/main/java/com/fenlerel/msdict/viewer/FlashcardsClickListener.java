package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Starts a flashcard test from the extras fragment.
 */
class FlashcardsClickListener implements View.OnClickListener {
	final ExtrasFragment fragment;

	FlashcardsClickListener(ExtrasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The work is all in ExtrasFragment.showFlashcards; the clicked view is not used.
		fragment.showFlashcards();
	}

}
