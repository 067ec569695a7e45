package com.fenlerel.msdict.viewer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence store of the app keeps its trial records and device id in the app's files. */
@RunWith(RobolectricTestRunner.class)
public class LicenseStoreFileTest
{
	/** The store as the next start of the app reads it from its file. */
	static LicenseStore restart(Application app)
	{
		// Clearing the instance makes getInstance read the store again from its file.
		LicenseStore.instance = null;
		return LicenseStore.getInstance(app);
	}

	@Test
	public void trialDaysAndDeviceIdAreKeptAcrossStarts()
	{
		Application app = RuntimeEnvironment.getApplication();
		// The device id is kept with the store and must be the same after the restart.
		String device = LicenseStore.getRegistrationId(app);
		assertNotNull(device);
		LicenseStore store = LicenseStore.getInstance(app);
		assertEquals(7, store.getDaysLeft(101, 1));

		// Moving the expiry two days back stands for two days passing, so 7 becomes 5.
		store.getRecord(101, 1).expiry -= 2 * 24L * 60 * 60 * 1000; // two days later
		// Marked modified so commit has a change to write.
		store._modified = true;
		store.commit();
		assertEquals(5, restart(app).getDaysLeft(101, 1));
		assertEquals(device, LicenseStore.getRegistrationId(app));
	}
}
