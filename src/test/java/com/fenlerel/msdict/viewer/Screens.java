package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlerel.dictserver.DictionaryServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers of the start and the tests: the server stand-in, idling, and what a screen shows. */
public class Screens
{
	/**
	 * Static: one server at a time. stopServer nulls it, so a second stop does nothing.
	 */
	static DictionaryServer server;

	/** Starts the dictionary server stand-in on its configured port (the one dictionary.xml names). */
	public static DictionaryServer startServer() throws Exception
	{
		server = new DictionaryServer();
		server.start();
		return server;
	}

	public static void stopServer()
	{
		if (server != null)
			server.stop();
		server = null;
	}

	/** Runs the server stand-in around each test of a class: {@code @Rule ... = Screens.server()}. */
	public static ExternalResource server()
	{
		return new ExternalResource()
		{
			@Override
			protected void before() throws Throwable
			{
				startServer();
			}

			@Override
			protected void after()
			{
				stopServer();
			}
		};
	}

	/** Runs the main looper until the controller's worker has nothing left to do. */
	public static void waitIdle() throws InterruptedException
	{
		// This always runs 200 rounds of 20 ms, about 4 s, whatever the worker does. The real
		// sleeps let background threads post their results between idles.
		for (int i = 0; i < 200; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Runs what the last sleep let be posted.
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the visible text views under a view, one a line. */
	public static String texts(View root)
	{
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb)
	{
		// An invisible view is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
		{
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append('\n');
		}
		else if (v instanceof com.fenlerel.msdict.viewer.views.ArticleView)
			sb.append(((com.fenlerel.msdict.viewer.views.ArticleView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), sb);
		}
	}

	/** Prints what the view shows and writes a PNG of it to target/screens/. */
	public static void show(String title, View root, String png) throws Exception
	{
		System.out.println("=== " + title + " ===");
		System.out.print(texts(root));
		// A view not yet laid out gets 480 by 800.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, png));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("(screenshot: target/screens/" + png + ")");
	}

	/** Like waitIdle, but returns once the controller's worker and the main looper have been quiet a while. */
	public static void settle() throws InterruptedException
	{
		com.fenlerel.msdict.viewer.core.ViewerController controller = com.fenlerel.msdict.viewer.core.ViewerController
				.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		// Ends after 10 rounds in a row with no loading, about 200 ms, or after 200 rounds at
		// most. Any loading round starts the count again.
		for (int i = 0, quiet = 0; i < 200 && quiet < 10; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			quiet = controller.isLoading() ? 0 : quiet + 1;
		}
		ShadowLooper.idleMainLooper();
	}

	/** Starts MainActivity as the start command does, accepting the licence agreement if it shows. */
	public static org.robolectric.android.controller.ActivityController<MainActivity> startMain() throws Exception
	{
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		// The licence dialog appears only once the looper runs, and may not appear at all.
		ShadowLooper.idleMainLooper();
		android.app.Dialog licence = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (licence != null && licence.isShowing())
			((android.app.AlertDialog) licence).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		return controller;
	}

	/** Selects the action-bar tab with that text, then waits. */
	public static void selectTab(MainActivity activity, String text) throws Exception
	{
		com.actionbarsherlock.app.ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			if (text.equals(bar.getTabAt(i).getText().toString()))
				bar.selectTab(bar.getTabAt(i));
		settle();
	}

	/** Clicks the row of a list that shows that text, then waits. */
	public static void clickRow(android.widget.ListView list, String text) throws Exception
	{
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).trim().equals(text))
			{
				// Only the visible rows are searched. Child indices count from the first visible
				// position.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		throw new AssertionError("no row " + text + " in:\n" + texts(list));
	}
}
