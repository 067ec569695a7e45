/*
 * Exercises each Extras tab entry against the sample dictionary: the word of the day, the user
 * guide, the more-dictionaries link, both about dialogs, the expired-trial licence dialog with key
 * entry, and a flashcard test. start() builds MainActivity, can load a licence record, and accepts
 * the first dialog. extras() then selects the tab by its text and collects the clickable rows,
 * which row(title) and the index-based lookups search.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fenlerel.msdict.viewer.core.LicenseStore;
import com.fenlerel.msdict.viewer.core.ViewerController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Each item of the Extras tab, and the licence's about dialog, with the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest
{
	MainActivity activity;

	@Rule
	public final ExternalResource server = Screens.server();

	/** Starts the app, with the sample's trial record expired when asked, and accepts the licence. */
	void start(boolean expired) throws Exception
	{
		// setup() runs the activity through create, start and resume.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (expired)
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(1); // version 1: records only
			out.writeInt(1);
			out.writeInt(101); // the sample's product and site ids
			out.writeInt(1);
			out.writeBoolean(false);
			// The record's time is 60000 ms, one minute, before now.
			out.writeLong(System.currentTimeMillis() - 60000);
			LicenseStore.getInstance(activity).load(new ByteArrayInputStream(bytes.toByteArray()));
		}
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitIdle();
	}

	/** The clickable rows of the Extras tab, top to bottom. */
	List<View> extras() throws Exception
	{
		ActionBar bar = activity.getSupportActionBar();
		// The tab is found by its text rather than its index.
		for (int i = 0; i < bar.getTabCount(); i++)
			if ("Extras".equals(bar.getTabAt(i).getText().toString()))
				bar.selectTab(bar.getTabAt(i));
		Screens.waitIdle();
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.extras_container);
		List<View> rows = new ArrayList<View>();
		// Non-clickable children are skipped, so the indices count entries only.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).isClickable())
				rows.add(list.getChildAt(i));
		return rows;
	}

	View row(String title) throws Exception
	{
		for (View row : extras())
			if (Screens.texts(row).startsWith(title + "\n"))
				return row;
		// Failing here rather than returning null gives a clear message for a missing entry.
		throw new AssertionError("no extras item " + title);
	}

	static String texts(Dialog dialog)
	{
		return Screens.texts(dialog.getWindow().getDecorView());
	}

	@Test
	public void dailyWordOpensTheDaysArticleTwice() throws Exception
	{
		start(false);
		View daily = extras().get(0);
		daily.performClick();
		Screens.waitIdle();
		String first = Screens.texts(activity.findViewById(R.id.details_pane));
		daily.performClick();
		Screens.waitIdle();
		// A second click shows the same article, because the pick depends on the day and not on a
		// fresh draw.
		assertEquals(first, Screens.texts(activity.findViewById(R.id.details_pane)));

		// the pick is the day key's: first the dictionary (one here), then the article
		ViewerController controller = ViewerController.getInstance(activity);
		Random day = new Random(RandomArticleSource.currentDayKey());
		// nextInt(1) always returns 0 but still moves the generator on, so the next draw matches
		// the app's word pick.
		day.nextInt(1);
		String word = controller.getWord(day.nextInt(controller.getWordCount()));
		assertTrue(first, first.startsWith(word));
	}

	@Test
	public void userGuideShowsItsText() throws Exception
	{
		start(false);
		row("User guide").performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/userguide/userguide.html", url);
		// Strips the asset prefix to get the asset path "userguide/userguide.html".
		InputStream in = guide.getAssets().open(url.substring("file:///android_asset/".length()));
		// The "\A" delimiter makes the whole stream one token.
		String html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains("<h2>Search</h2>"));
	}

	@Test
	public void moreProductsOpensItsLink() throws Exception
	{
		start(false);
		row("More dictionaries").performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The link opened is the first entry of MoreProducts.links.
		assertEquals(MoreProducts.links[0], intent.getDataString());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception
	{
		start(false);
		List<View> rows = extras();
		rows.get(rows.size() - 1).performClick();
		String shown = texts(ShadowDialog.getLatestDialog());
		// The expected version comes from the package manager, not from a fixed string.
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertTrue(shown, shown.contains("Version " + version + "\n"));
	}

	@Test
	public void aboutDictionaryShowsTitleAndSevenDaysLeftOnFirstStart() throws Exception
	{
		start(false);
		List<View> rows = extras();
		// The about-dictionary entry is second to last, just above About.
		rows.get(rows.size() - 2).performClick();
		Screens.waitIdle();
		String shown = texts(ShadowDialog.getLatestDialog());
		assertTrue(shown, shown.startsWith("Sample Dictionary\n"));
		// On a fresh start the trial shows seven days left.
		assertTrue(shown, shown.contains("7 day(s) left"));
	}

	@Test
	public void expiredTrialForcesAboutDialogWhoseCancelClosesTheActivity() throws Exception
	{
		start(true);
		extras().get(0).performClick(); // opening an article
		Screens.waitIdle();
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(texts(about), texts(about).contains("The trial period is over."));
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Buy: the product page
		String page = Shadows.shadowOf(activity).getNextStartedActivity().getDataString();
		// The product page url carries the sample's ids.
		assertTrue(page, page.contains("?PID=101&Version=7&SiteID=1&Platform=Android&IMEI="));
		// Buy leaves the dialog open and the activity running; only Close ends it.
		assertTrue(about.isShowing());
		assertFalse(activity.isFinishing());
		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Close cancels: finish()
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongKeyGivesInvalidKeyAndTheDialogStaysOpen() throws Exception
	{
		start(true);
		extras().get(0).performClick();
		Screens.waitIdle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog key = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView first = (TextView) key.findViewById(R.id.keyInputEdit1);
		first.setText("ABCD-1234"); // a whole key typed into the first field is split
		assertEquals("ABCD", first.getText().toString());
		assertEquals("1234", ((TextView) key.findViewById(R.id.keyInputEdit2)).getText().toString());
		key.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A wrong key gives a toast and the dialog stays open for another try, with the dictionary
		// still locked.
		assertEquals(activity.getString(R.string.msg_invalid_key), ShadowToast.getTextOfLatestToast());
		assertTrue(key.isShowing());
		assertFalse(LicenseStore.getInstance(activity).isUnlocked(101, 1));
	}

	@Test
	public void flashcardTestOfThreeCardsWithTwoRightShowsTwoOfThree() throws Exception
	{
		start(false);
		row("Flashcards").performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		FlashcardActivity cards = Robolectric.buildActivity(FlashcardActivity.class, intent).setup().get();
		Screens.waitIdle();
		TextView front = (TextView) cards.findViewById(R.id.question_view);
		String word = front.getText().toString();
		assertTrue(word.length() > 0);
		front.performClick(); // flip to the article
		Screens.waitIdle();
		// The flipped card shows the article of the word on its front.
		assertTrue(Screens.texts(cards.findViewById(R.id.article)).startsWith(word));

		ShadowActivity shadow = Shadows.shadowOf(cards);
		// Two right answers and one wrong one, in card order, give 2 of 3 correct.
		int[] answers = { R.id.yes_radio_btn, R.id.yes_radio_btn, R.id.no_radio_btn };
		for (int i = 0; i < answers.length; i++)
		{
			// The first card is already showing, so "next" comes only before the later answers.
			if (i > 0)
				shadow.clickMenuItem(R.id.menu_next_card);
			Screens.waitIdle();
			cards.findViewById(answers[i]).performClick();
		}
		// Ending the test scores the three cards reached, none skipped.
		shadow.clickMenuItem(R.id.menu_end_test);
		ShadowLooper.idleMainLooper();
		String results = texts(ShadowDialog.getLatestDialog());
		assertTrue(results, results.contains("Correct: 2 of 3\nIncorrect: 1 of 3\nSkipped: 0 of 3\n"));
	}
}
