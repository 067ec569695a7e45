/*
 * Reacts to a key being entered by appending the license text to the about dialog's article tree,
 * redrawing the article view and disabling the dialog's positive and neutral buttons.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Implements {@link KeyEnteredListener} to update the dictionary info dialog
 * and disable its positive and neutral buttons.
 */
class AboutKeyEnteredListener implements KeyEnteredListener {

    AboutKeyEnteredListener(AboutDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyEntered() {
        // The node is added to the tree that articleView draws, so the refresh below is needed for
        // it to appear.
        owner.primaryNode.addChild(owner.getLicenseText());

        owner.articleView.refresh();
        AlertDialog dlg = (AlertDialog) owner.getDialog();
        // The fragment may have no dialog, and each button lookup can also return null, so each
        // step is checked.
        if (dlg != null) {
            Button b;
            b = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
            if (b != null) {
                b.setEnabled(false);
            }
            b = dlg.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (b != null) {
                b.setEnabled(false);
            }
        }
    }

    final AboutDialogFragment owner;

}
