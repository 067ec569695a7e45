package com.fenlerel.msdict.viewer;

/**
 * Holds the touch listener only to reach the fragment's current action mode.
 */
class InvalidateRunnable implements Runnable {

    InvalidateRunnable(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // Refresh the action mode after the touch has been handled
        // by the article view.
        if (touchListener.owner.actionMode != null) touchListener.owner.actionMode.invalidate();
    }

    final TouchListener touchListener;
}
