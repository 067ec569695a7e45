/*
 * Handler that shows a loaded flashcard article. It places the document in the activity's article
 * view and allows navigation only once the controller is no longer loading. It uses the word as
 * the title when the session has no current article.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;

class FlashcardLoadCallback extends BaseHandler {
	final FlashcardActivity activity;

	FlashcardLoadCallback(FlashcardActivity activity, String link) {
		super(link);

		this.activity = activity;
	}

	@Override
	public void onResult(String word, DocumentNode document, String link) {
		activity.articleView.setDocument(document);
		activity.articleView.setNavigationEnabled(!getController().isLoading());

		// With no current article, the word is used as the title.
		if (activity.session.getCurrentArticle() == null) {
			activity.titleView.setText(word);
		}
	}
}
