package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Other applications and the system open the viewer with an intent. */
@RunWith(RobolectricTestRunner.class)
public class IntentsTest
{
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Rule
	public final ExternalResource server = Screens.server();

	/** Starts the viewer with an intent and accepts the licence. */
	void start(Intent intent) throws Exception
	{
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// The licence dialog appears only once the looper runs. It may not show at all, hence the
		// check.
		ShadowLooper.idleMainLooper();
		Dialog licence = ShadowDialog.getLatestDialog();
		if (licence != null && licence.isShowing())
			((AlertDialog) licence).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitIdle();
	}

	/** Delivers an intent to the running activity as the system does for a singleTop activity. */
	void deliver(Intent intent) throws Exception
	{
		// Pause, new intent, resume: the order the system uses for a singleTop activity that is
		// running.
		controller.pause();
		controller.newIntent(intent);
		controller.resume();
		Screens.waitIdle();
	}

	String details()
	{
		return Screens.texts(activity.findViewById(ViewIds.details_pane));
	}

	@Test
	public void viewIntentWithMsdictLinkShowsThatArticle() throws Exception
	{
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("msdict://sample?idx=17")));
		assertTrue(details(), details().contains("The star that gives the Earth light"));

		// a chosen search suggestion comes with the link of its row, while the viewer runs
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("//sample?idx=1")));
		Screens.waitIdle();
		assertTrue(details(), details().contains("A long curved fruit"));

		// a tap on a preview (new task, clear top) starts afresh, and Back returns to the caller
		Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("msdict://sample?idx=0"));
		// These flags start afresh, so Back below finishes the activity instead of going to an
		// earlier article.
		tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller.newIntent(tap);
		Screens.waitIdle();
		assertTrue(details(), details().contains("A round fruit"));
		activity.onBackPressed();
		Screens.waitIdle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchIntentShowsTheQueryInTheSearchView() throws Exception
	{
		Intent search = new Intent(Intent.ACTION_SEARCH);
		search.putExtra(SearchManager.QUERY, "ban");
		start(search);
		assertTrue(activity.searchMenuItem.isActionViewExpanded());
		assertEquals("ban", activity.searchView.getQuery().toString());

		// The same intent is sent again with a new query.
		search.putExtra(SearchManager.QUERY, "che");
		deliver(search);
		assertEquals("che", activity.searchView.getQuery().toString());
	}

	@Test
	public void dictionarySearchOpensMsdictLinksAndHandsOtherSchemesToTheSystem() throws Exception
	{
		start(new Intent(Intent.ACTION_MAIN));
		deliver(new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH",
				Uri.parse("msdict://sample?idx=0")));
		assertTrue(details(), details().contains("A round fruit"));

		deliver(new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH",
				Uri.parse("http://localhost/page")));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("http://localhost/page", sent.getDataString());
		assertTrue(details(), details().contains("A round fruit"));
	}

	@Test
	public void locateOpensTheSearchAndAViewIntentWithoutLinkDoesNothing() throws Exception
	{
		// at a launch the search item is not there yet: LOCATE waits for the menu
		start(new Intent("com.fenlerel.msdict.intent.action.LOCATE"));
		assertTrue(activity.searchMenuItem.isActionViewExpanded());
		// Once LOCATE is handled, the activity's intent reads as ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, activity.getIntent().getAction());

		String before = details();
		// ACTION_VIEW with no data changes nothing and starts nothing.
		deliver(new Intent(Intent.ACTION_VIEW));
		assertEquals(before, details());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
