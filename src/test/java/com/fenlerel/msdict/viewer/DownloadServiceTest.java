/*
 * Covers the whole-dictionary download: the prompt on the first lookup, the refusal in the trial,
 * the service that fetches the file in ranges and resumes a partial file, and the refusal when
 * data lives in the internal cache. runService starts DownloadService through Robolectric and
 * polls its static active flag, because the download goes on after startCommand returns. Outcomes
 * are read from the service's notification text and from the file in the controller's cache path,
 * which is compared byte for byte with what the server gave.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.fenlerel.dictserver.DictionaryServer;
import com.fenlerel.msdict.viewer.core.LicenseStore;
import com.fenlerel.msdict.viewer.core.ViewerController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The download prompt, the Download service and reading the downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	/** Runs the service for the intent until its download ends; returns its last notification text. */
	static String runService(Intent intent) throws Exception
	{
		// The arguments are flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		assertTrue(DownloadService.isActive());
		// Polls every 25 ms at most 200 times, about 5 seconds in all; the assertion after the
		// loop fails if the download has not ended by then.
		for (int i = 0; i < 200 && DownloadService.isActive(); i++)
			Thread.sleep(25);
		assertFalse(DownloadService.isActive());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// All outcomes are read from this one notification id, so its latest text is the result.
		Notification n = shadowOf(nm).getNotification(DownloadService.NOTIFICATION_ID);
		return shadowOf(n).getContentText().toString();
	}

	@Test
	public void acceptedPromptDownloadsTheWholeFileWhichIsThenReadLocally() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		ViewerController controller = ViewerController.getInstance(activity);
		// a registered dictionary (the state an accepted key leaves; the trial can't download)
		LicenseStore.getInstance(activity).enable(controller.getPosition(), controller.getCount());
		SettingsActivityTest.openWord(activity, 0);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("Download the whole dictionary"));
		((CheckBox) prompt.findViewById(ViewIds.check_box)).performClick();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click's handler, which starts the service.
		ShadowLooper.idleMainLooper();

		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals("com.fenlerel.msdict.RESUME", intent.getAction());
		assertEquals("The dictionary has been downloaded.", runService(intent));
		File file = new File(controller.getCachePath(), "sample.dict");
		assertArrayEquals(DictionaryServer.getSampleDictionary(), Files.readAllBytes(file.toPath()));

		// The request count is noted so the next lookup can be shown to be read locally, with no
		// further request to the server.
		int requests = Screens.server.getRequestCount();
		activity.onBackPressed();
		SettingsActivityTest.openWord(activity, 1);
		assertTrue(SettingsActivityTest.article(activity).contains("banana"));
		assertEquals(requests, Screens.server.getRequestCount());

		// "don't ask again": a new start asks no more
		MainActivity again = Screens.startMain().get();
		SettingsActivityTest.openWord(again, 2);
		// A null dialog means no prompt was made.
		assertNull(again.downloadDialog);
	}

	@Test
	public void inTheTrialTheDownloadIsRefusedAndThePromptAskedOncePerSession() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		SettingsActivityTest.openWord(activity, 0);
		activity.downloadDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(refused.getWindow().getDecorView()).contains("Not available in the trial"));
		// In the trial, accepting the prompt starts no service.
		assertNull(shadowOf(activity).getNextStartedService());

		refused.dismiss();
		ShadowLooper.idleMainLooper();
		// After the refusal is dismissed, the about-dictionary fragment is in place.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AboutDictionaryFragment") != null);
		activity.onBackPressed();
		SettingsActivityTest.openWord(activity, 1);
		// The prompt is asked once per session: the second lookup makes no dialog.
		assertNull(activity.downloadDialog);
	}

	@Test
	public void aFailedDownloadResumesFromItsPartialFileInRanges() throws Exception
	{
		Intent intent = new Intent("com.fenlerel.msdict.RESUME");
		// With the server down, the service fails and no finished file is left.
		Screens.stopServer();
		assertEquals("The dictionary download failed.", runService(intent));
		String cache = ViewerController.getInstance(RuntimeEnvironment.getApplication()).getCachePath();
		assertFalse(new File(cache, "sample.dict").exists());

		// 1000 bytes already here; the 150000 served bytes take three 64 KiB ranges after them
		FileOutputStream part = new FileOutputStream(new File(cache, "sample.dict.download"));
		part.write(new byte[1000]);
		part.close();
		byte[] served = new byte[150000];
		// A fixed seed keeps the served bytes the same on every run.
		new java.util.Random(1).nextBytes(served);
		Screens.startServer().setData(served);
		assertEquals("The dictionary has been downloaded.", runService(intent));
		// The 149000 missing bytes need ceil(149000 / 65536) = 3 ranges: 65536, 65536 and 17928
		// bytes.
		assertEquals(3, Screens.server.getRequestCount());
		byte[] expected = served.clone();
		// The first 1000 bytes come from the zero-filled partial file and not from the server,
		// which shows the download went on from offset 1000.
		java.util.Arrays.fill(expected, 0, 1000, (byte) 0);
		assertArrayEquals(expected, Files.readAllBytes(new File(cache, "sample.dict").toPath()));
	}

	@Test
	public void withTheDataInTheInternalCacheTheDownloadAsksForAStorageCard() throws Exception
	{
		// external storage that can't hold the data: the controller keeps it in the internal cache
		File external = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cache");
		// Deleting the directory and creating a plain file at its path means no cache directory
		// can be made there.
		external.delete();
		assertTrue(external.createNewFile());
		MainActivity activity = Screens.startMain().get();
		assertEquals(1, ViewerController.getInstance(activity).getCacheMode());
		SettingsActivityTest.openWord(activity, 0);
		// Lookups still work with the data in the internal cache.
		assertTrue(SettingsActivityTest.article(activity).contains("apple"));

		shadowOf(activity).clickMenuItem(ViewIds.download_database);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("No storage card"));
		// The storage-card dialog starts no service.
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
