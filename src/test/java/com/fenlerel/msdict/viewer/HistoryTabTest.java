/*
 * Drives MainActivity through Robolectric to check the History tab: the order of opened articles,
 * reopening an entry, deleting in multi-choice mode, reading the history back after a restart,
 * clearing it, and what Back does in two panes. The helpers openWord and historyList go through
 * Screens, which selects tabs and clicks rows, then waits until the controller stops loading. The
 * dictionary server helper runs around each test. The static HistoryStore.instance is reset before
 * each test and again when a restart is simulated, so no store carries over in memory.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The History tab, driven from the start. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	@Before
	public void setUp() throws Exception
	{
		// Robolectric runs every test in one JVM, so without this reset a store filled by one test
		// would still be in the static field for the next.
		HistoryStore.instance = null;
	}

	static ListView historyList(MainActivity activity) throws Exception
	{
		Screens.selectTab(activity, "History");
		// The list is fetched after selecting the tab because the current fragment changes with
		// the tab; a row click or assertion on an older list would go to the wrong tab.
		return (ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list);
	}

	static void openWord(MainActivity activity, String word) throws Exception
	{
		Screens.selectTab(activity, "Word list");
		Screens.clickRow((ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list), word);
		// Back closes the opened article, so each call starts again from the tab bar and the next
		// openWord finds the Word list tab to select.
		activity.onBackPressed();
		Screens.settle();
	}

	@Test
	public void openedArticlesAreListedNewestFirstAndCanBeDeletedClearedAndKept() throws Exception
	{
		ActivityController<MainActivity> controller = Screens.startMain();
		MainActivity activity = controller.get();
		openWord(activity, "apple");
		openWord(activity, "banana");
		openWord(activity, "book");
		// Newest first: opening apple, banana, book in that order lists book, banana, apple.
		assertEquals("book\nbanana\napple\n", Screens.texts(historyList(activity)));

		// Reopening apple moves it to the top instead of adding a second row, giving apple, book,
		// banana.
		openWord(activity, "apple");
		ListView list = historyList(activity);
		assertEquals("apple\nbook\nbanana\n", Screens.texts(list));

		// An entry opened from the list shows its article and keeps its place.
		Screens.clickRow(list, "banana");
		assertTrue(Screens.texts(activity.findViewById(ViewIds.details_pane)).contains("A long curved fruit"));
		activity.onBackPressed();
		Screens.settle();
		list = historyList(activity);
		assertEquals("apple\nbook\nbanana\n", Screens.texts(list));

		// Multi-choice mode: check two entries and delete them.
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		activity.actionMode.getMenu().performIdentifierAction(ViewIds.delete, 0);
		Screens.settle();
		assertEquals("book\n", Screens.texts(historyList(activity)));

		// A restart (new process, new activity) reads the history back.
		controller.pause().stop().destroy();
		// A fresh activity with the static store cleared can only show book if the deletion
		// reached storage.
		HistoryStore.instance = null;
		activity = Screens.startMain().get();
		list = historyList(activity);
		assertEquals("book\n", Screens.texts(list));

		shadowOf(activity).clickMenuItem(ViewIds.clear_history);
		Screens.settle();
		View tab = activity.tabController.getCurrentFragment().getView();
		// The list fetched before the clear is the one the tab shows, so its count drops to zero
		// and the empty view takes its place.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, tab.findViewById(android.R.id.empty).getVisibility());
		// Resetting the static again makes the store be fetched anew, which checks that the clear
		// also reached storage.
		HistoryStore.instance = null;
		assertEquals(0, HistoryStore.getInstance(activity).size());
	}

	/**
	 * Two panes, one article left: Back beside an empty list only closes the article; beside a list
	 * with items (which opens its first entry itself) it leaves the app.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void backInTwoPanesLeavesOnlyFromAListWithItems() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		Screens.selectTab(activity, "History");
		BaseListFragment history = (BaseListFragment) activity.tabController.getCurrentFragment();
		assertTrue(history.hasItems());
		shadowOf(activity).clickMenuItem(ViewIds.clear_history);
		Screens.settle();
		assertFalse(history.hasItems());
		// The single back-stack entry is the article left open beside the now empty list.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		activity.onBackPressed();
		Screens.settle();
		assertFalse(activity.isFinishing());
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

		Screens.selectTab(activity, "Word list");
		// Opening banana from the Word list adds it to the history, so the tab has items again
		// when it is reselected.
		Screens.clickRow((ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list), "banana");
		Screens.selectTab(activity, "History");
		assertTrue(((BaseListFragment) activity.tabController.getCurrentFragment()).hasItems());
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		activity.onBackPressed();
		Screens.settle();
		assertTrue(activity.isFinishing());
	}
}
