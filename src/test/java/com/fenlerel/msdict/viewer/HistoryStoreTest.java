/*
 * Checks HistoryStore's order and limit, both through the shared singleton, which is saved and
 * reloaded, and through a fresh instance. The static instance is cleared after each test and
 * before each reload, so getInstance builds the store again from what was saved.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history store's rules: newest first, no duplicates, at most 50, kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest
{
	@After
	public void tearDown()
	{
		HistoryStore.instance = null;
	}

	static String uris(HistoryStore store, int from, int to)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++)
			sb.append(store.get(i).getUri()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void keepsTheNewestFiftyAcrossARestart()
	{
		Context context = RuntimeEnvironment.getApplication();
		HistoryStore.instance = null;
		HistoryStore store = HistoryStore.getInstance(context);
		// 55 adds against a limit of 50 keep idx=54 down to idx=5; idx=0 to idx=4 are dropped.
		for (int i = 0; i < 55; i++)
			store.add("//sample?idx=" + i, "word" + i);
		// Saved before the singleton is cleared, since the reload reads only what was saved.
		store.save(context);
		assertEquals(50, store.size());

		HistoryStore.instance = null;
		store = HistoryStore.getInstance(context);
		assertEquals(50, store.size());
		assertEquals("//sample?idx=54 //sample?idx=53", uris(store, 0, 2));
		assertEquals("//sample?idx=5", store.get(49).getUri());
		assertEquals("word54", store.get(0).getDisplayText());
	}

	@Test
	public void reAddingMovesToTheTopUnlessItIsTheSelectedEntry()
	{
		HistoryStore store = new HistoryStore();
		store.add("a", "A");
		store.add("b", "B");
		store.add("c", "C");
		store.add("a", "A");
		assertEquals("a c b", uris(store, 0, 3));

		// An entry opened from the History list stays where it is.
		store.setSelectedIndex(2);
		store.add("b", "B");
		assertEquals("a c b", uris(store, 0, 3));
		store.add("c", "C");
		assertEquals("c a b", uris(store, 0, 3));
		assertEquals(3, store.size());
	}
}
