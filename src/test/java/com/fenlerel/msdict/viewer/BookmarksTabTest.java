/*
 * Drives MainActivity under Robolectric against the Screens test server through a bookmark's whole
 * life. It opens the "apple" article, adds a bookmark through its dialog, creates a folder, then
 * renames the bookmark and moves it into the folder. After a restart it checks that the stored
 * tree survived, and finally deletes the bookmark. BookmarkStore.root is nulled before the test
 * and again before each reload, so the tree is not reused from memory.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Bookmarks added from an article, edited and removed in the Bookmarks tab. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTabTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	@Before
	public void setUp() throws Exception
	{
		BookmarkStore.root = null;
	}

	static ListView tabList(MainActivity activity)
	{
		// The list belongs to whichever fragment the current tab shows.
		return (ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list);
	}

	static ListView detailsList(MainActivity activity)
	{
		// Opened folders list their contents in the details pane, not in the tab's own list.
		return (ListView) activity.findViewById(ViewIds.details_pane).findViewById(android.R.id.list);
	}

	static AlertDialog dialog() throws Exception
	{
		// Settling first lets the last action's dialog appear, so the latest dialog is the one it
		// opened.
		Screens.settle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void setName(AlertDialog dialog, String name)
	{
		((EditText) dialog.findViewById(ViewIds.name)).setText(name);
	}

	static void longClickRow(ListView list, int position) throws Exception
	{
		// Calls the listener directly and passes the position as the id too; getChildAt(position)
		// only matches the row while the list is unscrolled.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
	}

	@Test
	public void bookmarkIsAddedRenamedMovedAndRemovedAndKept() throws Exception
	{
		ActivityController<MainActivity> controller = Screens.startMain();
		MainActivity activity = controller.get();
		Screens.selectTab(activity, "Word list");
		Screens.clickRow(tabList(activity), "apple");

		shadowOf(activity).clickMenuItem(ViewIds.add_bookmark);
		AlertDialog add = dialog();
		// The positive button stays disabled until the name is non-empty, and clearing the name
		// disables it again.
		assertFalse(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		setName(add, "Red apple");
		assertTrue(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		setName(add, "");
		assertFalse(add.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		setName(add, "Red apple");
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Back leaves the article before the tab switch.
		activity.onBackPressed();
		Screens.selectTab(activity, "Bookmarks");
		assertEquals("Red apple\n", Screens.texts(tabList(activity)));

		shadowOf(activity).clickMenuItem(ViewIds.new_folder);
		AlertDialog folder = dialog();
		setName(folder, "Fruit");
		folder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The new folder is listed above the existing bookmark.
		assertEquals("Fruit\nRed apple\n", Screens.texts(tabList(activity)));

		// Rename the bookmark and move it into the new folder.
		longClickRow(tabList(activity), 1);
		AlertDialog edit = dialog();
		// In the edit dialog, OK starts disabled while nothing has been changed.
		assertFalse(edit.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		setName(edit, "Apple");
		((Spinner) edit.findViewById(ViewIds.folder)).setSelection(1);
		// Idling the looper lets the spinner's selection reach the dialog before OK is pressed.
		ShadowLooper.idleMainLooper();
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// The moved bookmark no longer shows at the top level.
		assertEquals("Fruit\n", Screens.texts(tabList(activity)));

		// After a restart the folder holds the renamed bookmark, which opens its article.
		controller.pause().stop().destroy();
		// Dropping the in-memory tree makes the restarted activity load it again.
		BookmarkStore.root = null;
		controller = Screens.startMain();
		activity = controller.get();
		Screens.selectTab(activity, "Bookmarks");
		Screens.clickRow(tabList(activity), "Fruit");
		assertEquals("Apple\n", Screens.texts(detailsList(activity)));
		Screens.clickRow(detailsList(activity), "Apple");
		assertTrue(Screens.texts(activity.findViewById(ViewIds.details_pane)).contains("A round fruit"));
		activity.onBackPressed();
		Screens.settle();

		longClickRow(detailsList(activity), 0);
		// In the bookmark's edit dialog, the neutral button removes it.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.settle();
		assertEquals("There are no bookmarks yet.\n", Screens.texts(activity.findViewById(ViewIds.details_pane)));
		BookmarkStore.root = null;
		// Reloading once more shows the folder, root's only child, as empty, so the removal was
		// stored.
		assertEquals(0, BookmarkStore.getRoot(activity).getChild(0).childCount());
	}
}
