/*
 * Handler that, when the controller cancels it, reloads the about dialog's dictionary info and
 * re-shows an open dialog so it picks up the reloaded info.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.index.DictionaryException;
import com.fenlerel.msdict.viewer.core.BaseHandler;

class AboutDictionaryTask extends BaseHandler {

    @Override
    public void onCancel() {
        // The reload only happens when the dialog shows the dictionary the controller currently
        // points at; otherwise the cancel does nothing.
        if (owner.getDictionaryId().equals(getController().getDictionaryUrl())) {
            try {
                owner.loadDictionaryInfo();
            } catch (DictionaryException e) {
                onError(e);
            }

            // A load error goes to onError but does not stop the dialog from being re-shown.
            if (owner.getDialog() != null) {
                owner.dismiss();
                owner.show(owner.getFragmentManager(), "AboutDictionaryFragment");
            }
        }
    }

    AboutDictionaryTask(AboutDialogFragment owner, String path) {
        super(path);
        this.owner = owner;
    }

    final AboutDialogFragment owner;
}
