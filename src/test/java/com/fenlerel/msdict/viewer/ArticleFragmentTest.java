/*
 * Runs MainActivity under Robolectric on a 240x180dp screen, with the rule from Screens.server()
 * around each test. setUp accepts the licence dialog shown at start and waits until the app is
 * idle. The helpers build touch events in time order (tap, long press, drag) and find action-mode
 * buttons by their text. The first test goes through the word list, links, Back, the bookmark
 * dialog, copying, Open, a missing word, sound and text size. The second checks that the back
 * history survives an error dialog, a bookmarks folder and the activity's recreation.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.fenlerel.msdict.viewer.views.ArticleView;
import com.fenlerel.msdict.viewer.views.ArticleViewTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The article view as the word list, links, Back, the action mode and the settings drive it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w240dp-h180dp")
public class ArticleFragmentTest
{
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Rule
	public final ExternalResource server = Screens.server();

	@Before
	public void setUp() throws Exception
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Idling first lets the start-up dialog be created, so getLatestDialog on the next line
		// finds it.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitIdle();
	}

	ArticleView article()
	{
		// The article view lives in the fragment held in the details pane.
		return ((ArticleFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.details_pane)).articleView;
	}

	static void touch(View v, int action, float x, float y, long time)
	{
		long t = SystemClock.uptimeMillis();
		// Arguments are down time, event time, action, x, y and meta state; adding the offset to
		// the event time spaces out a sequence of events, and recycle hands the event back to the
		// pool once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(t, t + time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, PointF p)
	{
		touch(v, MotionEvent.ACTION_DOWN, p.x, p.y, 0);
		// The up comes 50 ms after the down, so the pair reads as a tap.
		touch(v, MotionEvent.ACTION_UP, p.x, p.y, 50);
	}

	static void longPress(View v, PointF p)
	{
		touch(v, MotionEvent.ACTION_DOWN, p.x, p.y, 0);
		// Moving the looper clock past the long-press timeout, with 100 ms to spare, lets the
		// long-press callback run while the finger is still down.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(v, MotionEvent.ACTION_UP, p.x, p.y, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Drags the article up by 100 pixels; returns its scroll offset, which is past the start. */
	static int drag(View v)
	{
		touch(v, MotionEvent.ACTION_DOWN, 100, 130, 0);
		// Ten moves of 10 pixels, 20 ms apart, take y from 130 to 30; the up follows at 400 ms.
		for (int i = 1; i <= 10; i++)
			touch(v, MotionEvent.ACTION_MOVE, 100, 130 - i * 10, i * 20);
		touch(v, MotionEvent.ACTION_UP, 100, 30, 400);
		int offset = ((ArticleView) v).getDocView().getScrollOffset();
		// The drag must scroll, or the later offset checks would hold even with no offset
		// restored.
		assertTrue(offset > 0);
		return offset;
	}

	/** Clicks the action mode's button with that title. */
	void clickAction(String title)
	{
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		// The title is the failure message when no view shows that text.
		assertTrue(title, found.size() > 0);
		found.get(0).performClick();
	}

	@Test
	public void wordLinksBackCopyOpenSoundNotFoundAndTextSize() throws Exception
	{
		View decor = activity.getWindow().getDecorView();
		((ListView) decor.findViewById(android.R.id.list)).performItemClick(null, 17, 17);
		Screens.waitIdle();
		ArticleView sun = article();
		String sunText = sun.getText();
		assertTrue(sunText, sunText.startsWith("sun noun\n") && sunText.contains("The star that gives the Earth light"));
		Screens.show("sun", decor, "article-sun.png");

		// text size Large: larger text
		int normal = ArticleViewTest.lineHeightOf(sun, "heat");
		// commit writes the setting at once; the line height of "heat" must then grow by more than
		// 15%.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("TextSize", "large").commit();
		Screens.waitIdle();
		assertTrue(ArticleViewTest.lineHeightOf(sun, "heat") > normal * 1.15);

		// scroll down, follow the "moon" link, Back: sun again at its offset
		int offset = drag(sun);
		tap(sun, ArticleViewTest.pointOf(sun, "moon"));
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("moon noun"));
		activity.onBackPressed();
		Screens.waitIdle();
		assertEquals(sunText, article().getText());
		// Back restores both the article and the offset the drag left.
		assertEquals(offset, article().getDocView().getScrollOffset());

		// the article menu's bookmark item opens the bookmark dialog
		assertTrue(Shadows.shadowOf(activity).clickMenuItem(ViewIds.add_bookmark));
		ShadowLooper.idleMainLooper();
		Dialog bookmark = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(bookmark.getWindow().getDecorView()).contains("Save"));
		bookmark.dismiss();

		// long press a word: Copy all, then Open
		sun = article();
		longPress(sun, ArticleViewTest.pointOf(sun, "star"));
		assertEquals("star", sun.getSelectedText());
		ArticleFragment fragment = (ArticleFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.details_pane);
		// Copy all copies the whole article, not only the selected "star".
		fragment.actionMode.getMenu().performIdentifierAction(ViewIds.copy_all, 0);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(sunText, clipboard.getText().toString());
		longPress(sun, ArticleViewTest.pointOf(sun, "star"));
		clickAction("Open");
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("star noun"));

		// a word the dictionary lacks: the not-found message
		longPress(article(), ArticleViewTest.pointOf(article(), "gas"));
		clickAction("Open");
		Screens.waitIdle();
		assertEquals("No entry found for \"gas\"", article().getText());

		// the sound link of "hello" plays its Speex data
		final int[] written = { 0, 0 };
		// Counts the bytes written to any AudioTrack and keeps the last sample rate; an array is
		// used because the anonymous class can change only an element of a final variable.
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener()
		{
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format)
			{
				written[0] += data.length;
				written[1] = format.getSampleRate();
			}
		});
		activity.onEntryChosen(null, "//sample?idx=8");
		Screens.waitIdle();
		// Image 0 of "hello" is its sound link.
		tap(article(), ArticleViewTest.imagePoint(article(), 0));
		Screens.waitIdle();
		// More than 8000 bytes at 8000 Hz shows that decoded audio reached the track.
		assertTrue(written[0] > 8000);
		assertEquals(8000, written[1]);
	}

	@Test
	public void historySurvivesAnErrorTheBackStackAndRecreation() throws Exception
	{
		// sun's image is still loading when an unknown entry replaces the article
		activity.onEntryChosen(null, "//sample?idx=17");
		ArticleFragment fragment = null;
		ShadowLooper looper = ShadowLooper.shadowMainLooper();
		// Runs one main-looper task at a time, sleeping 5 ms when the looper is idle, until the
		// fragment reports an image load pending (2000 rounds at most), so the next entry arrives
		// in the middle of that load.
		for (int i = 0; i < 2000 && (fragment == null || !fragment.imageLoadPending); i++)
		{
			if (looper.isIdle())
				Thread.sleep(5);
			else
				looper.runOneTask();
			fragment = (ArticleFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.details_pane);
		}
		// Entry 99 does not exist, so an error dialog appears in place of an article.
		activity.onEntryChosen(null, "//sample?idx=99");
		Screens.waitIdle();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(error.getWindow().getDecorView()).contains("No entry 99"));
		error.dismiss();
		activity.onBackPressed();
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("sun noun"));
		// After Back, sun's image must still have finished loading.
		assertTrue(fragment.articleCache.get("?res&sun.png").isLoaded());

		// a bookmarks folder replaces the article; Back brings it back at its offset
		int offset = drag(article());
		activity.onEntryChosen(null, "//bookmarks/");
		Screens.waitIdle();
		activity.onBackPressed();
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("sun noun"));
		assertEquals(offset, article().getDocView().getScrollOffset());

		tap(article(), ArticleViewTest.pointOf(article(), "moon"));
		Screens.waitIdle();
		activity.onEntryChosen(null, "//bookmarks/");
		Screens.waitIdle();
		activity.onBackPressed();
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("moon noun"));
		// recreate destroys the activity and builds a new one, so the field must point to the new
		// instance; the history must survive this.
		activity = controller.recreate().get();
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("moon noun"));
		activity.onBackPressed();
		Screens.waitIdle();
		assertTrue(article().getText().startsWith("sun noun"));
		// The offset from the earlier drag survives recreation and two trips through history.
		assertEquals(offset, article().getDocView().getScrollOffset());
	}
}
