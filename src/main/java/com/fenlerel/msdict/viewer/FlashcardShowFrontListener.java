/*
 * Click listener that turns the session's current flashcard back to its front side.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class FlashcardShowFrontListener implements View.OnClickListener {
	final FlashcardActivity activity;

	FlashcardShowFrontListener(FlashcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.session.getCard().setShowingBack(false);
	}

}
