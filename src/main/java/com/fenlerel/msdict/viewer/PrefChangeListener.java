/*
 * Listens for app preference changes and posts a single options-menu refresh to the fragment's
 * view.
 */
package com.fenlerel.msdict.viewer;

import android.content.SharedPreferences;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    PrefChangeListener(ArticleFragment articleFragment) {
        this.owner = articleFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // pendingMenuRefresh merges a burst of changes into one posted refresh. If there is no
        // view, nothing is posted.
        if (owner.getView() != null && owner.pendingMenuRefresh == null) {
            owner.pendingMenuRefresh = new MenuRefreshRunnable(owner);
            owner.getView().post(owner.pendingMenuRefresh);
        }
    }

    final ArticleFragment owner;
}
