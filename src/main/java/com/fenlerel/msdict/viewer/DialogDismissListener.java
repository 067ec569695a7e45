/*
 * Clears ErrorDialogs.dialogShowing when an error dialog closes, so the next error can show.
 */
package com.fenlerel.msdict.viewer;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
	public void onDismiss(DialogInterface dialog)
	{
		ErrorDialogs.dialogShowing = false;
	}
}
