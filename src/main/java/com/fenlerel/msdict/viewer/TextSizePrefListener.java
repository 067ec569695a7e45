/*
 * Applies a changed TextSize preference to the article view, falling back to normal when the value
 * is missing. Other keys are ignored.
 */
package com.fenlerel.msdict.viewer;

import android.content.SharedPreferences;

class TextSizePrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    TextSizePrefListener(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("TextSize".equals(key)) {
            String textSize = sharedPreferences.getString("TextSize", "normal");
            // The fragment registers this listener in onStart and removes it in onStop, so it
            // relies on articleView being set between those calls.
            owner.articleView.setTextSize(textSize);
        }
    }

    final ArticleFragment owner;
}
