/*
 * While an action mode is running, each touch-down posts a refresh of it to run after the view
 * handles the touch. Returning false leaves the event to the view.
 */
package com.fenlerel.msdict.viewer;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    TouchListener(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.actionMode != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            v.post(new InvalidateRunnable(this));
        }
        return false;
    }

    final ArticleFragment owner;
}
