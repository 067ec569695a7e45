/*
 * Builds a small bookmark tree in memory and checks that the folder spinner and the dialog's
 * static helpers agree on one depth-first numbering of folders in which bookmarks take no
 * position. It also checks that folder urls turn into slash-separated index paths and that other
 * strings are refused with IllegalArgumentException. The test sets the shared static
 * BookmarkStore.root, which tearDown clears again.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.fenlerel.msdict.index.TreeNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Folder indices of the bookmark dialog's spinner and the "//bookmarks/..." folder urls. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFoldersTest
{
	@After
	public void tearDown()
	{
		// The root is static and shared, so it is cleared here to keep this tree from leaking into
		// later tests.
		BookmarkStore.root = null;
	}

	/**
	 * Returns child 0 as the folder just added, so callers add folders in reverse to get the order
	 * shown in the comment below.
	 */
	static TreeNode folder(TreeNode parent, String name)
	{
		parent.addChild(name);
		return parent.getChild(0);
	}

	@Test
	public void spinnerPositionsFollowTheDepthFirstFolderOrder()
	{
		// root: A (A1 (A1a), bookmark, A2), B, bookmark
		TreeNode root = new TreeNode("Bookmarks", null, 0);
		root.insertEntry("r", "//sample?idx=1");
		TreeNode b = folder(root, "B");
		TreeNode a = folder(root, "A");
		a.insertEntry("m", "//sample?idx=2");
		TreeNode a2 = folder(a, "A2");
		TreeNode a1 = folder(a, "A1");
		TreeNode a1a = folder(a1, "A1a");
		// Expected depth-first preorder: root 0, A 1, A1 2, A1a 3, A2 4, B 5; the bookmarks "m"
		// and "r" get no spinner position.
		TreeNode[] order = {root, a, a1, a1a, a2, b};

		BookmarkStore.root = root;
		FolderSpinnerAdapter adapter = new FolderSpinnerAdapter(new BookmarkDialogFragment());
		assertEquals(order.length, adapter.getCount());
		for (int i = 0; i < order.length; i++)
		{
			assertEquals(order[i].getName(), i, BookmarkDialogFragment.flatIndexOf(order[i]));
			assertSame(order[i].getName(), order[i], adapter.getFolderAt(i));
		}
		// One past the last folder gives null rather than throwing.
		assertNull(adapter.getFolderAt(order.length));

		assertArrayEquals(new int[0], BookmarkDialogFragment.getPathIndices(root));
		// Path indices count every child, bookmarks included: A1a is child 0 of A1, which is child
		// 0 of A, which is child 0 of root, hence {0, 0, 0}.
		assertArrayEquals(new int[] {0, 0, 0}, BookmarkDialogFragment.getPathIndices(a1a));
		// A2 is child 2 of A because the bookmark "m" sits at index 1 between A1 and A2.
		assertArrayEquals(new int[] {0, 2}, BookmarkDialogFragment.getPathIndices(a.getChild(2)));
		assertArrayEquals(new int[] {1}, BookmarkDialogFragment.getPathIndices(b));
	}

	@Test
	public void folderUrlsGiveTheirPathAndOtherLinksAreRefused()
	{
		// The bare folder url is the root, whose path is empty.
		assertEquals("", BookmarksFragment.toPath("//bookmarks/"));
		assertEquals("0/2", BookmarksFragment.toPath("//bookmarks/0/2"));
		// A non-bookmark link, a non-numeric index, a negative index and null are each expected to
		// throw.
		String[] refused = {"//sample?idx=1", "//bookmarks/x", "//bookmarks/-1", null};
		for (String url : refused)
		{
			try
			{
				BookmarksFragment.toPath(url);
				fail(url);
			}
			catch (IllegalArgumentException e)
			{
			}
		}
	}
}
