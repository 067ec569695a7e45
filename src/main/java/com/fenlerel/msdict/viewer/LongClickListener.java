/*
 * Long-click listener that starts the article action mode with its own ActionModeCallback, or
 * refreshes a mode that is already running, and always consumes the click.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

import com.actionbarsherlock.view.ActionMode;

class LongClickListener implements View.OnLongClickListener {

    LongClickListener(ArticleFragment owner) {
        this.owner = owner;
        callback = new ActionModeCallback(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Refresh a running action mode, otherwise start one
        if (owner.actionMode != null) {
            owner.actionMode.invalidate();
        } else {
            // The mode is stored on the fragment, and the callback sets it back to null when the
            // mode ends.
            owner.actionMode = owner.getSherlockActivity().startActionMode(callback);
        }
        return true;
    }

    final ArticleFragment owner;
    ActionMode.Callback callback;
}
