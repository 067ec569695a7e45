package com.fenlerel.msdict.viewer;

import android.app.Dialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: runs MainActivity under Robolectric (the host) with the project's manifest,
 * resources and assets, while the dictionary server stand-in serves the sample dictionary on this
 * machine. Prints what the screen shows and writes PNGs of it to target/screens/. Run with
 * `mvn -q test -Dtest=AppStart` (its name keeps it out of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	public static void main(String[] args)
	{
		// Exit code 0 only when the test passed, for runs from the command line.
		System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		Screens.startServer();
		// a device's storage card is mounted; Robolectric reports it removed unless told
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try
		{
			// setup() runs create, start and resume, and lays out the first screen.
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			// Runs posted tasks so a dialog shown at start is open before it is checked.
			ShadowLooper.idleMainLooper();
			Dialog licence = ShadowDialog.getLatestDialog();
			// The licence dialog appears only on some starts; when shown it is captured, then
			// accepted with its positive button.
			if (licence != null && licence.isShowing())
			{
				Screens.show("licence agreement", licence.getWindow().getDecorView(), "start-licence.png");
				((android.app.AlertDialog) licence).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
				ShadowLooper.idleMainLooper();
			}
			Screens.waitIdle();
			Screens.show("main screen", controller.get().getWindow().getDecorView(), "start-main.png");
		}
		finally
		{
			// Stops the server even when start-up fails, so it does not outlive the test.
			Screens.stopServer();
		}
	}
}
