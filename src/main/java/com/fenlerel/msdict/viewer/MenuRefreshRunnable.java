/*
 * Posted task that first clears the fragment's pending-refresh marker, so later changes can post
 * again, then invalidates the options menu if the fragment is still attached.
 */
package com.fenlerel.msdict.viewer;

class MenuRefreshRunnable implements Runnable {

    MenuRefreshRunnable(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pendingMenuRefresh = null;
        if (owner.getSherlockActivity() != null) {
            owner.getSherlockActivity().invalidateOptionsMenu();
        }
    }

    final ArticleFragment owner;
}
