/*
 * Stand-in for the maker's usage tracking library (not available). It does nothing observable:
 * nothing is recorded or sent.
 */
package com.fenlerel.tracking.impl;

import com.fenlerel.tracking.api.TrackerSettings;

/**
 * Makes the tracker's settings; here they are empty.
 */
public final class TrackerSettingsFactory
{
	private TrackerSettingsFactory()
	{
	}

	public static TrackerSettings create()
	{
		return new TrackerSettings()
		{
		};
	}

	/** Forgets the settings made so far. */
	public static void reset()
	{
	}
}
