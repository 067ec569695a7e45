/*
 * Attaches a BuyClickListener to the neutral button and a RegisterClickListener to the positive
 * button once the about dialog is shown, if those buttons exist.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
	final AboutDialogFragment owner;

	DialogShowListener(AboutDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onShow(final DialogInterface dialog) {
		final View.OnClickListener onClickBuy = new BuyClickListener(this);
		// A listener set on the Button replaces the dialog's own click handling, so these clicks
		// do not dismiss the dialog by themselves.
		Button button = (Button) ((AlertDialog) dialog)
				.getButton(DialogInterface.BUTTON_NEUTRAL);

		if (button != null) {
			button.setOnClickListener(onClickBuy);
		}

		final View.OnClickListener onClickRegister = new RegisterClickListener(this);
		button = (Button) ((AlertDialog) dialog)
				.getButton(DialogInterface.BUTTON_POSITIVE);

		if (button != null) {
			button.setOnClickListener(onClickRegister);
		}
	}
}
