/*
 * Robolectric tests of ViewerController reading the sample dictionary, once from the HTTP test
 * server and once from a file placed in its cache directory. Operations are queued as string keys
 * through addHandler. run polls the main looper until the Recorder's onCancel fires, which these
 * tests treat as the end of every operation, whether it succeeded or failed. Error dialogs are
 * shared process-wide through a static flag that resetErrorDialogs clears before a dialog is
 * expected. The same word-list, article and contents checks run for both sources.
 */
package com.fenlerel.msdict.viewer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenlerel.dictserver.DictionaryServer;
import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.engine.InvalidDictionaryException;
import com.fenlerel.msdict.engine.index.source.LocalDictionary;
import com.fenlerel.msdict.engine.index.source.RemoteDictionary;
import com.fenlerel.msdict.viewer.ErrorDialogs;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The sample dictionary read through ViewerController, from its server and from its file. */
@RunWith(RobolectricTestRunner.class)
public class ViewerControllerTest
{
	/** Records what one queued operation delivers. */
	static class Recorder extends BaseHandler
	{
		/**
		 * Holds what the callbacks delivered. finished is set only by onFinish, so it stays false
		 * when an operation fails; over is set by onCancel and ends the polling in run.
		 */
		String word, link;
		DocumentNode document;
		int format;
		Throwable error;
		boolean finished, over;

		Recorder(String key) { super(key); }
		public void onResult(String w, DocumentNode d, String l) { word = w; document = d; link = l; }
		public void onDataLoaded(String key, int f, InputStream data) { format = f; }
		/**
		 * Also passes the error on to BaseHandler, whose own handling (such as the error dialogs)
		 * still runs.
		 */
		public void onError(Throwable t) { error = t; super.onError(t); }
		public void onFinish() { finished = true; }
		public void onCancel() { over = true; }
	}

	/** Starts the app (licence accepted before), with a dictionary file in its cache or none. */
	static MainActivity start(byte[] file) throws Exception
	{
		// Stores the licence as already accepted, so no licence dialog holds up the start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_license_agreement", false).commit();
		if (file != null)
			write(ViewerController.getInstance(RuntimeEnvironment.getApplication()), file);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitIdle();
		return activity;
	}

	static ViewerController controller()
	{
		return ViewerController.getInstance(RuntimeEnvironment.getApplication());
	}

	static void write(ViewerController controller, byte[] file) throws Exception
	{
		// The file is named sample.dict inside the controller's cache directory, where the HTTP
		// test also checks that no such file exists.
		FileOutputStream out = new FileOutputStream(new File(controller.getCachePath(), "sample.dict"));
		out.write(file);
		out.close();
	}

	static Recorder run(ViewerController controller, String key) throws InterruptedException
	{
		Recorder r = new Recorder(key);
		controller.addHandler(r);
		// Gives up after 1000 rounds of 10 ms, about ten seconds. Idling runs callbacks posted to
		// the main thread, and the sleep gives background work time to progress.
		for (int i = 0; i < 1000 && !r.over; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Fails with the key as its message when the operation never ended.
		assertTrue(key, r.over);
		return r;
	}

	/** Error dialogs show one at a time for the whole process; none is showing now. */
	static void resetErrorDialogs() throws Exception
	{
		Field showing = ErrorDialogs.class.getDeclaredField("dialogShowing");
		showing.setAccessible(true);
		// The field is static, so null is passed as the target. Left true by an earlier test, it
		// would keep the next error dialog from appearing.
		showing.setBoolean(null, false);
	}

	static String errorShown() throws Exception
	{
		// Waits for pending work so the error dialog is showing, then dismisses it before
		// returning its message.
		Screens.waitIdle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static void checkWordListArticleAndContents(ViewerController controller) throws Exception
	{
		// The bare dictionary key opens the dictionary and must end through onFinish.
		assertTrue(run(controller, "//sample").finished);
		assertEquals("Sample Dictionary", controller.getDictionaryTitle());
		assertEquals(20, controller.getWordCount());
		assertEquals("apple", controller.getWord(0));
		// Twenty words, indices 0 to 19, in sorted order.
		assertEquals("water", controller.getWord(19));

		Recorder article = run(controller, "//sample?idx=13");
		assertEquals("pear", article.word);
		// The link an article result carries is the key that was asked for.
		assertEquals("//sample?idx=13", article.link);
		assertTrue(article.document.toString(), article.document.toString().contains("narrow at the top"));

		// The contents tree comes back as one document; property 1 of each node is its title.
		DocumentNode toc = run(controller, "//sample?special&locate&idx=0").document;
		String top = "";
		for (DocumentNode n = toc.getFirstChild(); n != null; n = n.getNextSibling())
			top += n.getProperty(1) + "/";
		assertEquals("Food/Nature/Everyday words/", top);
		DocumentNode fruit = toc.getFirstChild().getFirstChild();
		assertEquals("Fruit", fruit.getProperty(1));
		// Banana is word 1 in the sorted list, so the second document under Fruit must point to
		// index 1.
		assertEquals("1", fruit.getFirstChild().getNextSibling().getProperty(2)); // banana
	}

	@Test
	public void sampleComesOverHttp() throws Exception
	{
		DictionaryServer server = Screens.startServer();
		try
		{
			start(null);
			ViewerController controller = controller();
			checkWordListArticleAndContents(controller);
			// With no file in the cache the dictionary is read remotely, and nothing is written to
			// sample.dict.
			assertTrue(controller.manager.currentDictionary instanceof RemoteDictionary);
			assertTrue(server.getRequestCount() > 0);
			assertFalse(new File(controller.getCachePath(), "sample.dict").exists());

			// a file of another length on the server: reported, then read anew
			byte[] sample = DictionaryServer.getSampleDictionary();
			// Serving 100 more bytes than before makes the next read see a changed dictionary.
			server.setData(Arrays.copyOf(sample, sample.length + 100));
			resetErrorDialogs();
			assertTrue(run(controller, "//sample?res&hello.spx").error != null);
			assertEquals("The dictionary has changed. Please try again.", errorShown());
			// The retry succeeds; format 2 is the Speex resource code of the dictionary format.
			assertEquals(2, run(controller, "//sample?res&hello.spx").format);

			// once the whole file is here (downloaded), it is read from the file
			write(controller, sample);
			assertEquals("bread", run(controller, "//sample?idx=3").word);
			assertTrue(controller.manager.currentDictionary instanceof LocalDictionary);
		}
		finally
		{
			Screens.stopServer();
		}
	}

	@Test
	public void sampleComesFromLocalFileWithoutServer() throws Exception
	{
		start(DictionaryServer.getSampleDictionary());
		checkWordListArticleAndContents(controller());
		assertTrue(controller().manager.currentDictionary instanceof LocalDictionary);
	}

	@Test
	public void eachKindOfLinkReachesItsTarget() throws Exception
	{
		start(DictionaryServer.getSampleDictionary());
		ViewerController controller = controller();
		// A lookup by name finds the entry when the name's case differs; a key without the
		// //sample prefix also resolves.
		assertEquals("cherry", run(controller, "//sample?type=2&name=Cherry").word);
		assertEquals("hello", run(controller, "?type=1&name=Everyday+words/Greeting&flag=1").word);
		// flag=0 names a folder of the contents: its title is the result and its first child is
		// the first document in it.
		Recorder folder = run(controller, "//sample?type=1&name=Food/Fruit&flag=0");
		assertEquals("Fruit", folder.word);
		assertEquals("apple", folder.document.getFirstChild().getProperty(1));
		// Format 1 is the image resource code.
		assertEquals(1, run(controller, "//sample?res&sun.png").format);

		Recorder none = run(controller, "//sample?type=2&name=zebra");
		// A missing word ends without onFinish, and the error message quotes the name that was
		// asked for.
		assertFalse(none.finished);
		assertTrue(none.error.getMessage(), none.error.getMessage().contains("\"zebra\""));
		// Index 20 is one past the last word.
		assertTrue(run(controller, "//sample?idx=20").error != null);
		assertTrue(run(controller, "//sample?res&moon.png").error != null);
		assertTrue(run(controller, "//other?idx=0").error != null);
		// an error leaves the dictionary readable
		assertEquals("apple", run(controller, "//sample?idx=0").word);
	}

	@Test
	public void corruptFileGivesInvalidDictionaryErrorDialog() throws Exception
	{
		resetErrorDialogs();
		byte[] file = DictionaryServer.getSampleDictionary();
		// Bytes 0 to 7 hold the magic and the index length, so overwriting 8 to 39 damages the
		// start of the index.
		Arrays.fill(file, 8, 40, (byte) 0xff);
		start(file);
		assertEquals("Invalid dictionary file", errorShown());
		Recorder r = run(controller(), "//sample?idx=0");
		// After the dialog, lookups keep failing with InvalidDictionaryException and deliver no
		// word.
		assertTrue(String.valueOf(r.error), r.error instanceof InvalidDictionaryException);
		assertNull(r.word);
	}
}
