package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;

/**
 * Implemented by the activity that hosts the article view: it hears when an article is shown,
 * when the view is refreshed, and sends pending intents on the view's behalf.
 */
public interface ViewListener {
	/**
	 * The article of the given url, headed by topword, is shown; refreshList asks the activity to
	 * put the word back into the search view.
	 */
	void onWordSelected(String topword, String url, boolean refreshList);

	/**
	 * Carries no arguments; the activity is only told the view was refreshed.
	 */
	void onRefresh();

	/**
	 * Returns false when the intent could not be sent.
	 */
	boolean sendPendingIntent(PendingIntent intent);
}
