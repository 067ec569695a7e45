/*
 * Robolectric tests that start the main screen, open a word's article and then drive the Settings
 * screen, checking what each setting changes. Each test starts the app through Screens.startMain
 * and opens word 0 first. clickSetting goes from the main menu to a SettingsActivity built from
 * the intent the main screen started, clicks one preference row and returns the dialog it opens.
 * The tests rely on row 0 being text size, row 1 clear cache and row 2 clear history. textSize
 * reads the article view's size through reflection, so the test can compare values before and
 * after a change.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ArticleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

/** Settings (text size, clear cache, clear history), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	/**
	 * The rule wraps every test; the cache test reads the request count of that server through the
	 * static Screens.server.
	 */
	@Rule
	public final ExternalResource server = Screens.server();

	/** The list of the current tab. */
	static ListView tabList(MainActivity activity)
	{
		// The list is looked up under whichever tab fragment is current, so its result changes
		// once another tab is selected, as the history test does before calling it.
		return (ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list);
	}

	/** Chooses word i of the Word list tab and waits for its article. */
	static void openWord(MainActivity activity, int i) throws Exception
	{
		// The position is an index into the list adapter. Waiting afterwards lets the lookup
		// finish before the article is read.
		shadowOf(tabList(activity)).performItemClick(i);
		Screens.waitIdle();
	}

	static String article(MainActivity activity)
	{
		// Gives the details pane's text as one string; the cache test also passes it as the
		// assertion message, so a failure shows the article that was actually shown.
		return Screens.texts(activity.findViewById(ViewIds.details_pane));
	}

	/** Opens Settings from the menu and clicks preference row i; returns the dialog it shows. */
	static AlertDialog clickSetting(MainActivity activity, int row)
	{
		// The menu click only records an intent; getNextStartedActivity hands it to Robolectric,
		// which builds SettingsActivity and runs it through setup so its list exists before a row
		// is clicked.
		shadowOf(activity).clickMenuItem(ViewIds.menu_settings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(settings.getListView()).performItemClick(row);
		// Idling the main looper lets the dialog the row opens be shown before getLatestDialog
		// fetches it.
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static float textSize(MainActivity activity) throws Exception
	{
		ArticleView view = ((ArticleFragment) activity.getSupportFragmentManager()
				.findFragmentById(ViewIds.details_pane)).articleView;
		// The size is held in a private field, so it is read by name; renaming textSizeSp makes
		// getDeclaredField throw and fails these tests.
		Field f = ArticleView.class.getDeclaredField("textSizeSp");
		f.setAccessible(true);
		return f.getFloat(view);
	}

	@Test
	public void largeTextSizeEnlargesTheArticleText() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		openWord(activity, 0);
		float before = textSize(activity);
		AlertDialog sizes = clickSetting(activity, 0);
		assertTrue(Screens.texts(sizes.getWindow().getDecorView()).contains("Large"));
		// Item 2 of the size list is clicked on the assumption that it is larger than the size in
		// effect at start, which the next assertion checks.
		shadowOf(sizes.getListView()).performItemClick(2);
		ShadowLooper.idleMainLooper();
		assertTrue(textSize(activity) > before);
		// the sample's list names its ad unit: the ad view is there
		assertNotNull(activity.adView);
	}

	@Test
	public void clearCacheDeletesCachedDataAndTheNextLookupAsksTheServer() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		openWord(activity, 0);
		File cache = new File(ViewerController.getInstance(activity).getCachePath());
		// Opening word 0 must have put files into the cache directory; otherwise the later check
		// for an empty directory would prove nothing.
		assertTrue(cache.list().length > 0);
		clickSetting(activity, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, cache.list().length);

		// The count is taken after the cache is emptied, so any increase comes from word 1 having
		// to be fetched from the server again.
		int requests = Screens.server.getRequestCount();
		openWord(activity, 1);
		assertTrue(Screens.server.getRequestCount() > requests);
		assertTrue(article(activity), article(activity).contains("banana"));
	}

	@Test
	public void clearHistoryEmptiesTheHistoryTab() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		openWord(activity, 0);
		// Leaves the article so the tab bar can be used again.
		activity.onBackPressed();
		// Tab index 2 is taken to be History; the test depends on that tab order.
		activity.getSupportActionBar().getTabAt(2).select();
		Screens.waitIdle();
		assertTrue(tabList(activity).getCount() > 0);

		clickSetting(activity, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ListView history = tabList(activity);
		assertEquals(0, history.getCount());
		// The empty view is found through the list's parent, because android.R.id.empty is a
		// sibling of the list; it must be visible once the list holds no rows.
		assertEquals(View.VISIBLE, ((View) history.getParent()).findViewById(android.R.id.empty).getVisibility());
	}
}
