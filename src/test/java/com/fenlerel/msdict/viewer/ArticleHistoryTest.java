package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The back history of the article view: a cursor over urls with their scroll offsets. */
public class ArticleHistoryTest
{
	@Test
	public void backKeepsEachOffsetAndAddDropsTheEntriesAfterTheCursor()
	{
		ArticleHistory h = new ArticleHistory();
		assertNull(h.current());
		assertFalse(h.hasPrevious());
		// Before the first add there is no current entry, so the offset is ignored and reads as 0.
		h.setOffset(5); // nothing to set
		assertEquals(0, h.currentOffset());

		h.add("a");
		// An offset belongs to the current entry, and a newly added entry starts at 0.
		h.setOffset(10);
		h.add("b");
		h.setOffset(20);
		h.add("c");
		assertEquals(0, h.currentOffset());
		h.back();
		assertEquals("b", h.current());
		assertEquals(20, h.currentOffset());
		h.back();
		assertEquals(10, h.currentOffset());
		assertFalse(h.hasPrevious());
		h.back();
		assertEquals("a", h.current());

		// Adding after Back drops every entry after the cursor.
		h.add("d"); // b and c are dropped
		assertEquals(2, h.size());
		assertEquals("a", h.urlAt(0));
		assertEquals(10, h.offsetAt(0));
		assertEquals("d", h.current());
		assertTrue(h.hasPrevious());

		h.back();
		// flush also drops the entries after the cursor.
		h.flush();
		assertEquals(1, h.size());
		assertEquals("a", h.current());
	}
}
