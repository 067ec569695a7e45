/*
 * Click listener that turns the session's current flashcard to its back side.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class FlashcardShowBackListener implements View.OnClickListener {
	final FlashcardActivity activity;

	FlashcardShowBackListener(FlashcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.session.getCard().setShowingBack(true);
	}

}
