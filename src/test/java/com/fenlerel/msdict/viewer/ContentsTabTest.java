/*
 * Walks the sample dictionary's contents tree from the Contents tab. Top-level entries stay in the
 * tab's list, each opened folder replaces the details pane's list, and a document shows its
 * article there. Back returns from an article to its folder, and the action bar's home item climbs
 * one level at a time until the fragment back stack is empty and the top list shows again.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Contents tab lists the sample's contents tree; folders nest, documents open. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTabTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	static ListView detailsList(MainActivity activity)
	{
		return (ListView) activity.findViewById(ViewIds.details_pane).findViewById(android.R.id.list);
	}

	static void up(MainActivity activity) throws Exception
	{
		// The home item acts as Up; settling lets the fragment transaction finish before the lists
		// are read.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Screens.settle();
	}

	@Test
	public void foldersOpenAsNestedLevelsAndDocumentsOpenTheirArticles() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		Screens.selectTab(activity, "Contents");
		ListView top = (ListView) activity.tabController.getCurrentFragment().getView().findViewById(android.R.id.list);
		assertEquals("Food\nNature\nEveryday words\n", Screens.texts(top));
		assertTrue(((BaseListFragment) activity.tabController.getCurrentFragment()).hasItems());

		Screens.clickRow(top, "Food");
		assertEquals("Fruit\nbread\n", Screens.texts(detailsList(activity)));
		Screens.clickRow(detailsList(activity), "Fruit");
		assertEquals("apple\nbanana\ncherry\nlemon\norange\npear\n", Screens.texts(detailsList(activity)));
		Screens.clickRow(detailsList(activity), "pear");
		assertTrue(Screens.texts(activity.findViewById(ViewIds.details_pane)).startsWith("pear noun"));

		// Back from an article returns to the folder that listed it, not to its parent.
		activity.onBackPressed();
		Screens.settle();
		assertEquals("apple\nbanana\ncherry\nlemon\norange\npear\n", Screens.texts(detailsList(activity)));
		up(activity);
		assertEquals("Fruit\nbread\n", Screens.texts(detailsList(activity)));
		up(activity);
		// Two Ups for the two opened folders leave the back stack empty.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("Food\nNature\nEveryday words\n", Screens.texts(top));
		assertTrue(top.isShown());
		Screens.clickRow(top, "Everyday words");
		assertEquals("book\ncat\ndog\ngarden\nGreeting\nhouse\n", Screens.texts(detailsList(activity)));
		Screens.clickRow(detailsList(activity), "Greeting");
		// The "Greeting" entry opens an article that starts with "hello", so an entry's title need
		// not be its headword.
		assertTrue(Screens.texts(activity.findViewById(ViewIds.details_pane)).startsWith("hello"));
	}
}
