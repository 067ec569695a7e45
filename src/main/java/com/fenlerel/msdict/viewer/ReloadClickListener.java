package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Implements {@link View.OnClickListener} by forwarding the click to the
 * owner of the {@link DialogShowListener}.
 */
class ReloadClickListener implements View.OnClickListener {

    /**
     * The click reaches the reload target through the show listener's owner field.
     */
    ReloadClickListener(DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.reload();
    }

    private final DialogShowListener owner;
}
