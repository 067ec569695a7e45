/*
 * Plain JUnit tests of LicenseStore without Android, each built with the arguments (-1, 7) and
 * holding records looked up by two ints through getRecord. Trial days are computed from a record's
 * expiry against the current time, so the tests set expiry relative to System.currentTimeMillis.
 * Save and load go through byte streams, including a hand-written stream in version 1 layout with
 * no device id.
 */
package com.fenlerel.msdict.viewer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/** The licence store's rules: trial days, its file format, and that no key unlocks anything. */
public class LicenseStoreTest
{
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void trialDaysRoundUpEndAtExpiryAndAreCappedAtSeven() throws Exception
	{
		LicenseStore store = new LicenseStore(-1, 7);
		assertEquals(7, store.getDaysLeft(101, 1)); // a first look starts the trial

		long now = System.currentTimeMillis();
		store.getRecord(101, 1).expiry = now + DAY - 5000;
		// 5 seconds short of a full day still counts as 1 day, and one minute over a day counts as
		// 2, so partial days round up.
		assertEquals(1, store.getDaysLeft(101, 1));
		store.getRecord(101, 1).expiry = now + DAY + 60000;
		assertEquals(2, store.getDaysLeft(101, 1));
		store.getRecord(101, 1).expiry = now - 1000;
		// An expiry one second in the past gives 0 days and leaves the product locked.
		assertEquals(0, store.getDaysLeft(101, 1));
		assertFalse(store.isUnlocked(101, 1));

		// an expiry set further ahead is pulled back to seven days and kept so
		store.getRecord(101, 1).expiry = now + 30 * DAY;
		assertEquals(7, store.getDaysLeft(101, 1));
		// Pulling the expiry back to seven days marks the store as modified, so the cap is written
		// by the next save.
		assertTrue(store.isModified());
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		store.save(saved);
		LicenseStore again = new LicenseStore(-1, 7);
		again.load(new ByteArrayInputStream(saved.toByteArray()));
		// After a reload the expiry is at most seven days ahead, which shows that the capped value
		// was saved rather than the 30-day one.
		assertTrue(again.getRecord(101, 1).expiry <= System.currentTimeMillis() + 7 * DAY);
		assertEquals(7, again.getDaysLeft(101, 1));
	}

	@Test
	public void recordsAndDeviceIdSurviveSaveAndLoadAndVersionOneHasNoId() throws Exception
	{
		LicenseStore store = new LicenseStore(-1, 7);
		store.setDeviceId("device-1");
		store.getRecord(101, 1).expiry = 1234L;
		// Enabling (9, 3) adds a second record, which is why two records come back after loading.
		store.enable(9, 3);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		store.save(saved);
		// A save clears the modified flag.
		assertFalse(store.isModified());

		LicenseStore again = new LicenseStore(-1, 7);
		again.load(new ByteArrayInputStream(saved.toByteArray()));
		assertEquals("device-1", again.getDeviceId());
		assertEquals(1234L, again.getRecord(101, 1).expiry);
		// An expiry of 1234 ms lies long in the past, so the reloaded record has 0 days left.
		assertEquals(0, again.getDaysLeft(101, 1));
		assertTrue(again.isUnlocked(9, 3));
		assertEquals(2, again._records.size());

		ByteArrayOutputStream v1 = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(v1);
		// A stream in version 1 layout with no device id field, holding one record for (101, 1)
		// whose expiry is 5678.
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(101);
		out.writeInt(1);
		out.writeBoolean(false);
		out.writeLong(5678L);
		LicenseStore old = new LicenseStore(-1, 7);
		old.load(new ByteArrayInputStream(v1.toByteArray()));
		assertNull(old.getDeviceId());
		assertEquals(5678L, old.getRecord(101, 1).expiry);
	}

	@Test
	public void noKeyUnlocksAndOnlyProductZeroIsFree()
	{
		LicenseStore store = new LicenseStore(-1, 7);
		store.setDeviceId("device-1");
		// Neither redeeming nor checking a key unlocks (101, 1); only product 0 counts as unlocked
		// without any record.
		assertFalse(store.redeem(101, 101, 1, "ABCD-1234"));
		assertFalse(store.checkKey(101, 1, "ABCD-1234"));
		assertFalse(store.isUnlocked(101, 1));
		assertTrue(store.isUnlocked(0, 1));
	}
}
