/*
 * Checks TreeNode's order of children: folders (null value) come before bookmarks, addChild puts a
 * new folder first, insertEntry puts a new bookmark first among the bookmarks, and moveTo returns
 * the index it placed the node at. names() renders a folder's children as one string so whole
 * orders can be compared.
 */
package com.fenlerel.msdict.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The bookmark tree's rules: folders (no value) before bookmarks, moves, inserts, lookups. */
public class TreeNodeTest
{
	/**
	 * Joins the child names with spaces; trim drops the trailing one, so an empty folder gives "".
	 */
	static String names(TreeNode folder)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < folder.childCount(); i++)
			sb.append(folder.getChildName(i)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void moveToPlacesTheNodeAfterTheFoldersAndBeforeTheBookmarks()
	{
		TreeNode root = new TreeNode("root", null, 0);
		TreeNode target = new TreeNode("target", null, 0);
		root.insertChild(target, -1);
		target.addChild("sub");
		target.insertEntry("x", "//sample?idx=1");
		// "y" is added after "x" but lands before it, giving "sub y x".
		target.insertEntry("y", "//sample?idx=2");
		TreeNode folder = new TreeNode("folder", null, 0);
		TreeNode leaf = new TreeNode("leaf", "//sample?idx=3", 0);
		root.insertChild(folder, -1);
		root.insertChild(leaf, -1);

		// The only folder in target is "sub", so the moved folder goes right after it at index 1.
		assertEquals(1, folder.moveTo(target));
		assertEquals("sub folder y x", names(target));
		assertSame(target, folder.getParent());
		// Two folders now precede the bookmarks, so the leaf goes to index 2, ahead of "y" and
		// "x".
		assertEquals(2, leaf.moveTo(target));
		assertEquals("sub folder leaf y x", names(target));
		// Both moves also took the nodes out of root.
		assertEquals("target", names(root));

		// A node moved into a folder of folders only goes last.
		TreeNode other = new TreeNode("other", null, 0);
		root.insertChild(other, -1);
		other.addChild("a");
		// Child 3 of "sub folder leaf y x" is "y"; "other" holds only the folder "a", so "y" goes
		// to index 1.
		assertEquals(1, target.getChild(3).moveTo(other));
		assertEquals("a y", names(other));
	}

	@Test
	public void insertsLookupsAndDetach()
	{
		TreeNode root = new TreeNode("root", null, 0);
		root.insertEntry("first", "//sample?idx=1");
		root.addChild("folder");
		root.insertEntry("second", "//sample?idx=2");
		// Child 0 is "folder", since folders go first.
		root.getChild(0).insertEntry("deep", "//sample?idx=3");
		// New folders go first, new bookmarks first among the bookmarks.
		assertEquals("folder second first", names(root));

		// Folders are passed over when counting bookmarks.
		assertEquals("first", root.getNamedChild(2).getName());
		// The lookup is by value and reaches into subfolders.
		assertEquals("deep", root.findNode("//sample?idx=3").getName());
		// A folder's name is not a value, so nothing matches.
		assertNull(root.findNode("folder"));

		TreeNode twin = new TreeNode("second", "//sample?idx=2", 0);
		root.insertChild(twin, -1);
		twin.detach();
		assertEquals("folder second first", names(root));
		// After detach the order is unchanged and the lookup finds the original "second" at index
		// 1.
		assertSame(root.getChild(1), root.findNode("//sample?idx=2"));
	}
}
