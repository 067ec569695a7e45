package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * The Retry button of the error dialog of a failed article load: loads the same link again.
 */
class RetryLookupListener implements DialogInterface.OnClickListener {

    final ArticleFragment owner;
    final String url;

    RetryLookupListener(ArticleFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loads the same url again; which button was pressed is not checked.
        owner.showArticle(url, false);
    }
}
