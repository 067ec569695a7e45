package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The action-bar search lists, filters and opens the words of the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	/**
	 * The sample's 20 words in list order. Index 0 is apple, 1 banana, 19 water.
	 */
	static final String ALL = "apple banana book bread cat cherry dog garden hello house lemon moon orange pear rain river star sun tree water";

	MainActivity activity;

	@Rule
	public final ExternalResource server = Screens.server();

	/** The words the list's rows show, space-separated. */
	static String rows(ListView list)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : " ").append(Screens.texts(list.getAdapter().getView(i, null, list)).trim());
		return sb.toString();
	}

	/** Types the whole query into the search field, as the keyboard does, and lets the filter run. */
	void type(String query) throws Exception
	{
		activity.searchView.setQuery(query, false);
		// Idled twice, so that work the first pass posts also runs before the rows are read.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	void segment(String label)
	{
		// A segment can only be chosen while the scope bar is visible. The child whose text equals
		// the label is clicked.
		ViewGroup bar = (ViewGroup) activity.searchFragment.getView().findViewById(ViewIds.scope_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		for (int i = 0; i < bar.getChildCount(); i++)
			if (Screens.texts(bar.getChildAt(i)).trim().equals(label))
				bar.getChildAt(i).performClick();
	}

	String details()
	{
		View pane = activity.findViewById(ViewIds.details_pane);
		assertEquals(View.VISIBLE, pane.getVisibility());
		return Screens.texts(pane);
	}

	void start() throws Exception
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitIdle();
	}

	@Test
	public void typingFiltersTheWordListAndOpensTheChosenArticle() throws Exception
	{
		start();

		// the Word list tab shows the whole list
		SearchResultsFragment tab = (SearchResultsFragment) activity.tabController.getCurrentFragment();
		ListView list = (ListView) tab.getView().findViewById(android.R.id.list);
		assertEquals(ALL, rows(list));

		activity.searchMenuItem.expandActionView();
		ShadowLooper.idleMainLooper();
		assertSame(tab, activity.searchFragment);

		// plain: the whole list, moved to the first word at or after the text
		type("b");
		// Plain mode does not filter: all 20 rows stay. Selection 1 is banana, the first word at
		// or after "b".
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(1, list.getSelectedItemPosition());

		segment("Keyword");
		type("b");
		assertEquals("banana book bread", rows(list));
		segment("Wild card");
		type("c*");
		assertEquals("cat cherry", rows(list));
		type("*e*");
		// "*e*" matches a word with an "e" anywhere.
		assertEquals("apple bread cherry garden hello house lemon orange pear river tree water", rows(list));
		segment("Fuzzy");
		type("aple");
		assertEquals("apple", rows(list));
		type("");
		// An empty query gives the whole list, and a query without a match gives none.
		assertEquals(ALL, rows(list));
		type("xyz");
		assertEquals("", rows(list));

		// submitting opens the first match's article
		type("ch");
		// Passing true submits the query, not just sets it.
		activity.searchView.setQuery("ch", true);
		Screens.waitIdle();
		assertTrue(details(), details().startsWith("cherry"));
		assertNull(activity.searchFragment);
		assertFalse(activity.searchMenuItem.isActionViewExpanded());

		// choosing a word of the results opens its article in the details pane
		activity.searchMenuItem.expandActionView();
		ShadowLooper.idleMainLooper();
		segment("Keyword");
		type("bo");
		// Looked up again because the search opened anew has its own list.
		list = (ListView) activity.searchFragment.getView().findViewById(android.R.id.list);
		assertEquals("book", rows(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.waitIdle();
		assertTrue(details(), details().startsWith("book"));

		// Back closes an open search (here the results over the article) and stays in the app
		activity.searchMenuItem.expandActionView();
		ShadowLooper.idleMainLooper();
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(activity.searchFragment);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("msdict_search_fragment"));
		assertFalse(activity.isFinishing());
		assertTrue(details(), details().startsWith("book"));
	}

	/** Beside the article (two panes) the filtered list marks the row of the word shown. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void filteredListMarksTheOpenedWord() throws Exception
	{
		start();
		activity.searchMenuItem.expandActionView();
		ShadowLooper.idleMainLooper();
		segment("Keyword");
		type("b");
		ListView list = (ListView) activity.searchFragment.getView().findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.waitIdle();
		assertTrue(details(), details().startsWith("banana"));
		StringBuilder marked = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(ViewIds.category_pointer).getVisibility() == View.VISIBLE)
				marked.append(Screens.texts(list.getChildAt(i)).trim());
		assertEquals("banana", marked.toString());
	}

	/**
	 * Popup results (large screens): a fragment made without arguments is inset 64 pixels, and the
	 * list is placed in the popup's own coordinates wherever the popup lies.
	 */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void popupResultsKeepTheirInsetWithinThePopup() throws Exception
	{
		start();
		SearchResultsFragment fragment = new SearchResultsFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		ViewGroup popup = (ViewGroup) fragment.getView().findViewById(ViewIds.search_results).getParent();
		assertTrue(popup instanceof PopupContainer);
		popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		// The popup is laid out away from the origin (left 100). A list placed in outer
		// coordinates would then not sit at 64.
		popup.layout(100, 56, 700, 556);
		View list = popup.getChildAt(0);
		assertEquals(64, list.getLeft());
		assertEquals(0, list.getTop());
		// Right edge is 64 + 320 = 384, the inset plus the list's width.
		assertEquals(64 + 320, list.getRight());
		// The list stays within the popup's 500-pixel height.
		assertTrue(list.getBottom() <= 480);
	}
}
