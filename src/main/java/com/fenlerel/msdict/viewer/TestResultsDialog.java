/*
 * Shows flash card test results in an alert dialog. newInstance packs the title and counts into
 * the arguments bundle, and onCreateDialog builds the dialog from a layout. onStart then looks up
 * that dialog's labels and fills them from the arguments. Dismissing the dialog finishes the
 * hosting activity.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Dialog fragment showing the flash card test results.
 */
public class TestResultsDialog extends SherlockDialogFragment {

    /**
     * Counts are stored as given. If numCorrect plus numIncorrect exceeds numQuestions, the
     * skipped count shown later is negative.
     */
    public static TestResultsDialog newInstance(String title,
            int numQuestions, int numCorrect, int numIncorrect) {
        TestResultsDialog f = new TestResultsDialog();

        // Supply info as an argument.
        Bundle args = new Bundle();
        // These keys must match the ones read back in onStart.
        args.putString("TITLE", title);
        args.putInt("QUESTIONS", numQuestions);
        args.putInt("CORRECT", numCorrect);
        args.putInt("INCORRECT", numIncorrect);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = MSDictApp.getDialogContext(getActivity());
        View dialogView = View.inflate(context,
                LayoutIds.test_results_fragment, null);
        // The OK button has no listener of its own. It just closes the dialog, which triggers the
        // dismiss listener set in onStart.
        return new AlertDialog.Builder(context)
            .setTitle(StringResources.test_results_dialog_title)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle args = getArguments();
        AlertDialog dlg = (AlertDialog) getDialog();

        // With a null title, the dialog keeps the resource title set in onCreateDialog.
        if (args.getString("TITLE") != null) {
            dlg.setTitle(args.getString("TITLE"));
        }

        int numQuestions = args.getInt("QUESTIONS");
        int numCorrect = args.getInt("CORRECT");
        int numIncorrect = args.getInt("INCORRECT");

        TextView lblNumCorrect = (TextView)dlg.findViewById(ViewIds.answers_correct_lbl);
        lblNumCorrect.setText(String.format(getActivity().getResources().getString(StringResources.flashcards_answers_correct),
                Integer.valueOf(numCorrect), Integer.valueOf(numQuestions)));
        TextView lblNumIncorrect = (TextView)dlg.findViewById(ViewIds.answers_incorrect_lbl);
        lblNumIncorrect.setText(String.format(getActivity().getResources().getString(StringResources.flashcards_answers_incorrect),
                Integer.valueOf(numIncorrect), Integer.valueOf(numQuestions)));
        TextView lblNumSkipped = (TextView)dlg.findViewById(ViewIds.answers_skipped_lbl);
        // Example: 10 questions with 6 correct and 3 incorrect gives 1 skipped.
        int numSkipped = numQuestions - numCorrect - numIncorrect;
        lblNumSkipped.setText(String.format(getActivity().getResources().getString(StringResources.flashcards_answers_skipped),
                Integer.valueOf(numSkipped), Integer.valueOf(numQuestions)));
        TextView lblPercentCorrect = (TextView)dlg.findViewById(ViewIds.answers_percent_lbl);
        // The check avoids the NaN that float division of zero by zero would give. For example, 6
        // correct out of 8 gives 75.0.
        float percentCorrect = (numQuestions > 0) ? 100.0f * numCorrect / numQuestions : 0.0f;
        lblPercentCorrect.setText(String.format(getActivity().getResources().getString(StringResources.flashcards_answers_percent),
                Float.valueOf(percentCorrect)));

        // Any dismissal, including the OK button, ends the activity.
        DialogInterface.OnDismissListener dl = new FinishOnDismissListener(this);
        getDialog().setOnDismissListener(dl);
    }

}
