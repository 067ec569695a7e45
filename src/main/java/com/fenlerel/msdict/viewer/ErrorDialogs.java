/*
 * Turns errors into alert dialogs, showing at most one at a time through a flag that the dismiss
 * listener clears. showThrowable picks the message by type. Localized codes map to a string
 * resource, a changed dictionary clears stored data first, and IOExceptions are first checked for
 * network or storage causes. Anything else shows the throwable's message or its text. A retry
 * listener brings Retry and Cancel buttons in place of OK.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.fenlerel.debug.Checks;
import com.fenlerel.audio.error.LocalizedException;
import com.fenlerel.msdict.index.DictionaryChangedException;
import com.fenlerel.msdict.viewer.core.ViewerController;

import java.io.IOException;

public class ErrorDialogs
{
	/**
	 * Set only after show succeeds; while it is true, showDialog drops new dialogs.
	 */
	static boolean dialogShowing = false;

	static DialogInterface.OnDismissListener dismissListener = new DialogDismissListener();

	/**
	 * Codes 1 to 8 all map to the audio error message; any other code fails Checks.assertTrue and
	 * leaves 0.
	 */
	static int getErrorMessageId(int code)
	{
		int messageId = 0;

		switch (code) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				messageId = StringResources.msg_audio_error;
				break;
			default:
				Checks.assertTrue(false);
				break;
		}

		return messageId;
	}

	public static String getErrorMessage(Context context, LocalizedException ex)
	{
		int id = getErrorMessageId(ex.getErrorCode());
		return context.getString(id);
	}

	public static void showErrorMessage(Context context, String message, DialogInterface.OnClickListener retryListener)
	{
		String title = context.getString(StringResources.error_title);
		showDialog(context, title, message, retryListener);
	}

	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener retryListener)
	{
		if (context == null) {
			return;
		}

		// A second error while one dialog is open is dropped, not queued.
		if (dialogShowing) {
			return;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(message);
		b.setTitle(title);
		b.setIcon(android.R.drawable.ic_dialog_alert);
		if (retryListener != null) {
			b.setPositiveButton(StringResources.btn_retry, retryListener);
			b.setNegativeButton(android.R.string.cancel, null);
		} else {
			b.setPositiveButton(android.R.string.ok, null);
		}
		AlertDialog dialog = b.create();
		dialog.setOnDismissListener(dismissListener);
		// If show throws, the stack trace is printed and the flag stays false, so later errors can
		// still open a dialog.
		try {
			dialog.show();
			dialogShowing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showError(Context context, Throwable t)
	{
		showThrowable(context, t, null);
	}

	public static void showThrowable(Context context, Throwable t, DialogInterface.OnClickListener retryListener)
	{
		if (context == null) {
			return;
		}

		if (t instanceof LocalizedException) {
			showErrorMessage(context, getErrorMessage(context, (LocalizedException)t), retryListener);
		} else if (t instanceof DictionaryChangedException) {
			if (context != null) {
				ViewerController.clearData(context);
				showErrorMessage(context, context.getString(StringResources.message_dictionary_changed), retryListener);
			}
		} else if (!(t instanceof IOException) || !handleConnectivityError(context, retryListener)) {
			String message = t.getMessage();
			if (message == null) {
				message = t.toString();
			}
			showErrorMessage(context, message, retryListener);
		}
	}

	/**
	 * Returns true when it found and reported a cause: no active connection, or, with dictionary
	 * files kept on external storage, external storage that is shared or not mounted.
	 */
	static boolean handleConnectivityError(Context context, DialogInterface.OnClickListener retryListener)
	{
		boolean hasError = false;
		ConnectivityManager conman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = conman.getActiveNetworkInfo();
		// A missing active network, or one not in the connected state, counts as unavailable.
		if (activeInfo == null || activeInfo.getState() != NetworkInfo.State.CONNECTED) {
			hasError = true;
			showErrorMessage(context, context.getString(StringResources.msg_network_unavailable), retryListener);
		} else if (ViewerController.getInstance(context).getCacheMode() == 0) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
				hasError = true;
				showDialog(context, context.getString(StringResources.title_sdcard_not_available),
							context.getString(StringResources.msg_sdcard_shared), retryListener);
			} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				hasError = true;
				showDialog(context, context.getString(StringResources.title_sdcard_not_available),
							context.getString(StringResources.msg_sdcard_not_mounted), retryListener);
			}
		}

		return hasError;
	}
}
