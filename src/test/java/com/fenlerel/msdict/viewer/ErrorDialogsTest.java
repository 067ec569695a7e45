/*
 * Checks how ErrorDialogs turns exceptions into dialogs: a failed lookup whose Retry works once
 * the server is back, IOExceptions shown with the network or storage-card state, a changed
 * dictionary clearing the cached data, and audio errors with their fixed text.
 * ErrorDialogs.dialogShowing is a static flag shared by all tests, so setUp and tearDown reset it
 * along with the storage state and the server.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.fenlerel.audio.error.LocalizedException;
import com.fenlerel.msdict.index.DictionaryChangedException;
import com.fenlerel.msdict.viewer.core.ViewerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

/** Errors: the error dialog of a failed lookup, with Retry, and ErrorDialogs' branches. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest
{
	@Before
	public void setUp() throws Exception
	{
		ErrorDialogs.dialogShowing = false;
		// With the card mounted by default, no storage-card message takes over unless a test
		// changes the state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.startServer();
	}

	@After
	public void tearDown()
	{
		ErrorDialogs.dialogShowing = false;
		Screens.stopServer();
	}

	static String shown()
	{
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Gives "" when no dialog is open, so a dropped error reads as an empty string.
		return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : "";
	}

	@Test
	public void aLookupWithTheServerStoppedOffersRetry() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		// Clearing the cached data makes the lookup go to the stopped server.
		ViewerController.clearData(activity);
		Screens.stopServer();
		SettingsActivityTest.openWord(activity, 0);
		String text = shown();
		assertTrue(text, text.contains("Retry"));

		Screens.startServer();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitIdle();
		assertTrue(SettingsActivityTest.article(activity).contains("apple"));
	}

	/** Shows the error through ErrorDialogs, returns what the dialog shows, then closes it. */
	static String showAndClose(Activity activity, Throwable t, DialogInterface.OnClickListener retry)
	{
		ErrorDialogs.showThrowable(activity, t, retry);
		ShadowLooper.idleMainLooper();
		String text = shown();
		// Closing the dialog before returning lets the next call show its own dialog rather than
		// being dropped.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowLooper.idleMainLooper();
		return text;
	}

	@Test
	public void ioErrorsTellOfNoNetworkOrNoStorageCardBeforeTheirOwnMessage() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener is only shown as a Retry button and never clicked, so its null arguments
		// are not used.
		DialogInterface.OnClickListener retry = new RetryLookupListener(null, null);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// The active network is saved first so it can be restored after the no-network case.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Error\nNo network connection is available.\nCancel\nRetry\n",
				showAndClose(activity, new IOException("refused"), retry));
		shadowOf(cm).setActiveNetworkInfo(network);

		// With a network present, a card shared over USB gives its own title and text but still
		// offers Retry.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		assertEquals("Storage card not available\nThe storage card is in use by a computer. Turn off USB storage and try again.\nCancel\nRetry\n",
				showAndClose(activity, new IOException("refused"), retry));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With no retry listener, the dialog offers only OK.
		assertEquals("Storage card not available\nThe storage card is not mounted.\nOK\n",
				showAndClose(activity, new IOException("refused"), null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With network and card both available, the exception's own message is shown.
		assertEquals("Error\nrefused\nOK\n", showAndClose(activity, new IOException("refused"), null));

		// one dialog at a time: a second error while one shows is dropped
		ErrorDialogs.showThrowable(activity, new IllegalStateException(), null);
		ErrorDialogs.showThrowable(activity, new IOException("second"), null);
		// An exception without a message shows its class name.
		assertEquals("Error\njava.lang.IllegalStateException\nOK\n", shown());
	}

	@Test
	public void aChangedDictionaryClearsTheCachedDataAndAudioErrorsShowTheirFixedText() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File cache = new File(ViewerController.getInstance(activity).getCachePath());
		// A file is placed in the cache so its removal can be checked.
		assertTrue(new File(cache, "sample.dict.part").createNewFile());
		assertEquals("Error\nThe dictionary has changed. Please try again.\nOK\n",
				showAndClose(activity, new DictionaryChangedException(), null));
		// The changed-dictionary error empties the cache directory.
		assertEquals(0, cache.list().length);
		// The fixed text is shown in place of the exception's message "decoder failed".
		assertEquals("Error\nThe sound could not be played.\nOK\n",
				showAndClose(activity, new LocalizedException(3, "decoder failed"), null));
	}
}
