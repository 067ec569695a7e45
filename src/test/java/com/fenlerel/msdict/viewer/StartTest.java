/*
 * Robolectric tests of the app as it starts. On a first start, with no stored preference, a
 * licence dialog appears; accepting it stores show_license_agreement as false and leads to the
 * tabbed main screen. A second test, started through Screens.startMain, checks that the ad banner
 * is the last child of the main view. It also checks that the remove-ads menu item is offered and
 * only shows a toast, leaving the banner visible.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app as the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	@Test
	public void firstStartShowsLicenceAgreementThenMainScreenTabs() throws Exception
	{
		// Built directly rather than through Screens.startMain, so no earlier acceptance of the
		// licence is stored and the dialog appears.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted work run so the licence dialog is showing before it is fetched.
		ShadowLooper.idleMainLooper();
		AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(licence);
		assertTrue(licence.isShowing());
		TextView message = (TextView) licence.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("Dictionary Viewer"));

		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The default passed is true, so the assertion fails both when the key is missing and when
		// it holds true.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean("show_license_agreement", true));
		// After acceptance the main screen finishes loading before its tabs are read.
		Screens.waitIdle();

		ActionBar bar = activity.getSupportActionBar();
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++)
			tabs.add(bar.getTabAt(i).getText().toString());
		// The list of tab titles is the failure message, so a failed check shows the titles that
		// were actually present.
		assertTrue(tabs.toString(), tabs.contains("History"));
		assertTrue(tabs.toString(), tabs.contains("Bookmarks"));
		assertTrue(tabs.toString(), tabs.contains("Extras"));
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
	}

	@Test
	public void adBannerShowsUnderTheMainViewAndStaysAfterRemoveAds() throws Exception
	{
		MainActivity activity = Screens.startMain().get();
		ViewGroup main = (ViewGroup) activity.findViewById(ViewIds.main_view);
		// The banner must be the last child of the main view, which places it under the rest of
		// the screen.
		View banner = main.getChildAt(main.getChildCount() - 1);
		assertSame(activity.adView, banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Screens.texts must render the banner's content as exactly the text Ad with its trailing
		// newline.
		assertEquals("Ad\n", Screens.texts(banner));

		// the main menu as the action bar prepares it
		MenuBuilder menu = new MenuBuilder(activity);
		activity.getSupportMenuInflater().inflate(MenuIds.main_activity, menu);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(ViewIds.menu_remove_ads).isVisible());
		shadowOf(activity).clickMenuItem(ViewIds.menu_remove_ads);
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowToast.getLatestToast());
		// The same banner object is still visible after the remove-ads click, which only produced
		// a toast.
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
