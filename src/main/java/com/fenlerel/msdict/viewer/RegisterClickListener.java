package com.fenlerel.msdict.viewer;

import android.view.View;

/**
 * Implements {@link View.OnClickListener} for the about dialog's Register button: the owner of
 * the {@link DialogShowListener} asks for a key.
 */
class RegisterClickListener implements View.OnClickListener {

    /**
     * The click reaches the about dialog through the show listener's owner field.
     */
    RegisterClickListener(DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The key dialog is shown through the show listener's owner; the clicked view is not used.
        owner.owner.showEnterKeyDialog();
    }

    private final DialogShowListener owner;
}
