package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 1 and 2: the app as the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public final ExternalResource server = Screens.server();

	@Test
	public void firstStartShowsLicenceAgreementThenMainScreenTabs() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(licence);
		assertTrue(licence.isShowing());
		TextView message = (TextView) licence.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("Dictionary Viewer"));

		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean("show_license_agreement", true));
		Screens.waitIdle();

		ActionBar bar = activity.getSupportActionBar();
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++)
			tabs.add(bar.getTabAt(i).getText().toString());
		assertTrue(tabs.toString(), tabs.contains("History"));
		assertTrue(tabs.toString(), tabs.contains("Bookmarks"));
		assertTrue(tabs.toString(), tabs.contains("Extras"));
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
	}
}
