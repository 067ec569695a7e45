/*
 * Runs ArticlePreviewService under Robolectric, with the sample dictionary server started before
 * each test and stopped after it. A request reaches the service either as message 0 sent through
 * the Messenger of onBind, with the reply coming back to replyTo, or as a started command that
 * answers through a PendingIntent. Either way the answer is a RemoteViews, which the tests
 * inflate: a found word shows its article as a bitmap in the image view, while a missing word or
 * an unreadable dictionary shows a text with the image gone. After each request the service stops
 * itself.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Another application asks for the preview of a word's article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlePreviewServiceTest
{
	ServiceController<ArticlePreviewService> controller;
	ArticlePreviewService service;

	@Before
	public void setUp() throws Exception
	{
		Screens.startServer();
		controller = Robolectric.buildService(ArticlePreviewService.class).create();
		service = controller.get();
	}

	@After
	public void tearDown()
	{
		Screens.stopServer();
	}

	/**
	 * The preferred size of 320 by 160 is the size the test later expects of the bitmap.
	 */
	static Bundle request(String word, String dictionary)
	{
		Bundle b = new Bundle();
		b.putString(SearchManager.QUERY, word);
		b.putString(ArticlePreviewService.EXTRA_DICTIONARY_ID, dictionary);
		b.putInt(ArticlePreviewService.EXTRA_PREFERRED_WIDTH, 320);
		b.putInt(ArticlePreviewService.EXTRA_PREFERRED_HEIGHT, 160);
		b.putInt(ArticlePreviewService.EXTRA_TEXT_COLOR, 0xFF000000);
		return b;
	}

	/** Sends message 0 to the bound service and returns the views of its reply. */
	RemoteViews ask(Bundle data) throws Exception
	{
		final Message[] reply = new Message[1];
		// The handler runs on the main looper, so the reply arrives only while the loop below
		// idles that looper.
		Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The looper recycles a message once handleMessage returns, so a copy is kept.
				reply[0] = Message.obtain(msg);
			}
		});
		Messenger messenger = new Messenger(service.onBind(new Intent(service, ArticlePreviewService.class)));
		Message msg = Message.obtain(null, 0);
		msg.setData(data);
		msg.replyTo = replyTo;
		messenger.send(msg);
		// Waits up to 500 rounds of 10 ms, about five seconds.
		for (int i = 0; i < 500 && reply[0] == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertNotNull("a reply", reply[0]);
		return (RemoteViews) reply[0].getData().getParcelable(ArticlePreviewService.DEFAULT_RESULT_KEY);
	}

	static View show(RemoteViews views)
	{
		// apply inflates the views into a FrameLayout parent, as a host application would.
		return views.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	static boolean blank(Bitmap b)
	{
		// Compares every second pixel of every second row with the top-left pixel: 320x160 gives
		// 160x80, or 12800 samples, and a bitmap of one colour counts as blank.
		int first = b.getPixel(0, 0);
		for (int y = 0; y < b.getHeight(); y += 2)
			for (int x = 0; x < b.getWidth(); x += 2)
				if (b.getPixel(x, y) != first)
					return false;
		return true;
	}

	@Test
	public void knownWordRepliesWithTheArticleBitmapUnknownWithNotFound() throws Exception
	{
		View found = show(ask(request("apple", "//sample")));
		ImageView image = (ImageView) found.findViewById(ViewIds.image);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, found.findViewById(ViewIds.text).getVisibility());
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(320, bitmap.getWidth());
		assertEquals(160, bitmap.getHeight());
		assertTrue("the article is drawn", !blank(bitmap));
		// After replying, the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());

		// a tap on the preview opens the article in the viewer
		found.findViewById(ViewIds.article_preview).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The link to "apple" is entry 0 of the sample dictionary.
		assertEquals("msdict://sample?idx=0", open.getDataString());
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		View missing = show(ask(request("kiwi", "//sample")));
		assertEquals(View.GONE, missing.findViewById(ViewIds.image).getVisibility());
		assertEquals("No entry found for \"kiwi\"",
				((TextView) missing.findViewById(ViewIds.text)).getText().toString());
	}

	@Test
	public void unreadableDictionaryRepliesWithTheErrorText() throws Exception
	{
		// With the server gone, the service cannot read the dictionary and replies with the
		// general error text.
		Screens.stopServer();
		View error = show(ask(request("apple", "//sample")));
		assertEquals("The article could not be shown.",
				((TextView) error.findViewById(ViewIds.text)).getText().toString());
	}

	/** A started request: the views come back through the caller's PendingIntent. */
	@Test
	public void startedRequestRepliesThroughItsPendingIntent() throws Exception
	{
		// FLAG_MUTABLE allows the service to add the result extra to the broadcast when it sends
		// it.
		PendingIntent reply = PendingIntent.getBroadcast(service, 0, new Intent("preview.REPLY"),
				PendingIntent.FLAG_MUTABLE);
		Intent intent = new Intent(service, ArticlePreviewService.class);
		// No dictionary is named; the not-found message keeps the query as typed, "KIWI".
		intent.putExtras(request("KIWI", null));
		intent.putExtra(ArticlePreviewService.EXTRA_PENDING_INTENT, reply);
		intent.putExtra(ArticlePreviewService.EXTRA_RESULT_KEY, "views");
		// The flags are 0 and the start id is 7; getStopSelfId shows that the service ended this
		// very start.
		controller.withIntent(intent).startCommand(0, 7);
		Screens.waitIdle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		View missing = show((RemoteViews) sent.get(0).getParcelableExtra("views"));
		assertEquals("No entry found for \"KIWI\"",
				((TextView) missing.findViewById(ViewIds.text)).getText().toString());
		assertEquals(7, shadowOf(service).getStopSelfId());

		// without a query a random article of the first dictionary is previewed
		intent.removeExtra(SearchManager.QUERY);
		// Without a query the reply still carries an article image, that of a random entry.
		controller.withIntent(intent).startCommand(0, 8);
		Screens.waitIdle();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(2, sent.size());
		View random = show((RemoteViews) sent.get(1).getParcelableExtra("views"));
		assertEquals(View.VISIBLE, random.findViewById(ViewIds.image).getVisibility());
		assertEquals(8, shadowOf(service).getStopSelfId());

		// a request without a PendingIntent has no one to answer and ends at once
		controller.withIntent(new Intent(service, ArticlePreviewService.class)).startCommand(0, 9);
		assertEquals(9, shadowOf(service).getStopSelfId());
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}
}
