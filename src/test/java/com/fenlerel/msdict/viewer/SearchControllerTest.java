/*
 * Checks SearchController against a six-word in-memory ResultSource and a listener that counts its
 * callbacks, moving Robolectric's main-looper clock to run the filter task it posts. The helper
 * run idles past the 500 ms delay, then calls resumeSearch until it returns false, idling 10 ms
 * between calls as the adapter does match after match; found maps the result indices back to
 * words. The tests cover the delay, modes 1 to 3, a refused mode 4, the category filter, a pause
 * on a missing entry, scanning in slices, finishing and cancelling.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The filter task's rules under the search controller: delay, modes, categories, pauses. */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest
{
	/** Entries "word\tannotation" in two categories; a missing entry reads as null. */
	static class Words implements ResultSource
	{
		final List<String> words = new ArrayList<String>();
		/**
		 * Index whose entry reads as null; -1 means every entry is present.
		 */
		int missing = -1;

		Words(String... w)
		{
			for (String s : w)
				words.add(s);
		}

		public int getCount() { return words.size(); }
		/**
		 * The "\tnoun" suffix lets a test show that the annotation after the tab is never matched.
		 */
		public String getEntry(int i) { return i == missing ? null : words.get(i) + "\tnoun"; }
		public String getWord(int i) { return words.get(i); }
		/**
		 * Categories alternate by index: apple, book and cat are even; banana, bread and cherry
		 * are odd.
		 */
		public String getCategory(int i) { return i % 2 == 0 ? "even" : "odd"; }
	}

	static class Events implements SearchListener
	{
		int matches, finished;
		public void onMatchFound() { matches++; }
		public void onSearchFinished() { finished++; }
	}

	final Words words = new Words("apple", "banana", "book", "bread", "cat", "cherry");
	final Events events = new Events();

	static String found(SearchController c, Words w)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.count(); i++)
			sb.append(i == 0 ? "" : " ").append(w.getWord(c.resultAt(i)));
		return sb.toString();
	}

	/** Runs the posted task to its end, as the adapter's callback does, match after match. */
	static void run(SearchController c)
	{
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// The cap of 1000 rounds keeps a scan that never stops resuming from hanging the test.
		for (int i = 0; i < 1000 && c.resumeSearch(); i++)
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
	}

	@Test
	public void filtersAfterTheDelayByTheModeOnTheEntryHeadword()
	{
		SearchController c = new SearchController(words, events, 1);
		c.search(" b ");
		// One millisecond short of the delay nothing has run yet: count is 0 and isSearching stays
		// true.
		ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
		assertEquals(0, c.count());
		assertTrue(c.isSearching());
		run(c);
		assertEquals("banana book bread", found(c, words));
		assertFalse(c.isSearching());
		assertEquals(1, events.finished);

		c.setMode(2);
		// A count of -1 means the mode change dropped the results, so there is no filtered list
		// until the next search.
		assertEquals(-1, c.count());
		c.search("chery");
		run(c);
		assertEquals("cherry", found(c, words));
		c.setMode(3);
		c.search("b??k");
		run(c);
		assertEquals("book", found(c, words));
		// the annotation after the tab is no part of the headword
		c.search("*noun");
		// Every headword is matched without its "\tnoun" suffix, so a pattern that only fits the
		// annotation finds nothing.
		run(c);
		assertEquals("", found(c, words));
	}

	@Test
	public void emptyQueryOrStarShowsAllAtOnceUnlessACategoryIsSet()
	{
		SearchController c = new SearchController(words, events, 3);
		// "*" needs no filtering: count is -1 and resultAt(4) is 4, meaning the whole list in
		// source order, finished at once with no delay.
		c.search("*");
		assertEquals(-1, c.count());
		assertEquals(4, c.resultAt(4));
		assertEquals(1, events.finished);
		c.setMode(1);
		c.search("  ");
		assertEquals(-1, c.count());

		// With category odd set, even an empty query runs a real filter, giving banana, bread and
		// cherry; "b" narrows that to banana and bread.
		c.setFilter("odd");
		c.search("");
		run(c);
		assertEquals("banana bread cherry", found(c, words));
		c.search("b");
		run(c);
		assertEquals("banana bread", found(c, words));

		c.cancelSearch();
		assertEquals(-1, c.count());
	}

	@Test
	public void unknownModeIsRefused()
	{
		SearchController c = new SearchController(words, events, 4);
		c.search("a");
		try
		{
			// Mode 4 is only refused when the posted task runs after the delay, as a
			// RuntimeException whose text contains "Invalid".
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			throw new AssertionError("mode 4 accepted");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.toString(), e.toString().contains("Invalid"));
		}
	}

	@Test
	public void missingEntryPausesTheScanUntilResumed()
	{
		// Index 3 is bread: the null entry stops the scan there, keeping banana and book, still
		// searching and not finished; once the entry returns, resuming adds bread and reports
		// finished once.
		words.missing = 3;
		SearchController c = new SearchController(words, events, 1);
		c.search("b");
		run(c);
		assertEquals("banana book", found(c, words));
		assertTrue(c.isSearching());
		assertEquals(0, events.finished);

		words.missing = -1;
		run(c);
		assertEquals("banana book bread", found(c, words));
		assertEquals(1, events.finished);
	}

	@Test
	public void longListsAreScannedInSlicesOfAHundred()
	{
		Words many = new Words();
		for (int i = 0; i < 250; i++)
			many.words.add(i == 249 ? "zebra" : "word" + i);
		SearchController c = new SearchController(many, events, 1);
		c.search("z");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(0, c.count());
		assertTrue(c.isSearching());
		// Each 10 ms step lets one later slice run, 100 to 199 and then 200 to 249, where zebra is
		// found.
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		assertEquals("zebra", found(c, many));

		// finishing stops the scan where it is; a new mode drops the results
		c.search("w");
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// After the delay the first match, word0, waits for resumeSearch, so finishing here keeps
		// exactly that one result.
		c.finishSearch();
		assertFalse(c.isSearching());
		assertEquals(1, c.count());
		c.setMode(2);
		assertEquals(-1, c.count());
	}
}
