/*
 * Stand-in for the maker's usage tracking library (not available). It does nothing observable:
 * nothing is recorded or sent.
 */
package com.fenlerel.tracking.impl;

import com.fenlerel.tracking.api.CacheAdapter;

/**
 * Makes the caches the tracker keeps its reports in; here they hold nothing.
 */
public final class CacheAdapters
{
	private CacheAdapters()
	{
	}

	/** A cache for the given owner. */
	public static CacheAdapter create(Object owner)
	{
		return new CacheAdapter()
		{
		};
	}

	/** Releases the caches made so far. */
	public static void release()
	{
	}
}
