/*
 * Click listener set on the article view whose handler does nothing, so plain clicks have no
 * effect.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {

    ArticleClickListener(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // clicks need no handling
    }

    final ArticleFragment owner;
}
