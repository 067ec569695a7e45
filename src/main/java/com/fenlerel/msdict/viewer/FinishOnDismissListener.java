package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

/**
 * Finishes the activity hosting the {@link TestResultsDialog} when the
 * dialog is dismissed.
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Holds the fragment rather than its activity, so getActivity() is read only at dismiss time.
     */
    FinishOnDismissListener(TestResultsDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Throws if the fragment is already detached, because getActivity() then returns null.
        this.dialog.getActivity().finish();
    }

    private final TestResultsDialog dialog;
}
