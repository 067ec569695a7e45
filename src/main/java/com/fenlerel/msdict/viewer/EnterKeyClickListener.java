/*
 * Click handler for the key dialog's OK button. It runs verifyKey on the dialog instead of the
 * button's default handling, which would close the dialog.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;

class EnterKeyClickListener implements View.OnClickListener
{
	final EnterKeyShowListener showListener;

	EnterKeyClickListener(EnterKeyShowListener listener)
	{
		showListener = listener;
	}

	public void onClick(View v)
	{
		showListener.dialog.verifyKey(showListener.dialog.getDialog());
	}
}
