/*
 * Stand-in for the maker's usage tracking library (not available). It does nothing observable:
 * nothing is recorded or sent.
 */
package com.fenlerel.tracking.impl;

import com.fenlerel.tracking.api.Tracker;

/**
 * A tracker that records nothing.
 */
public class DefaultTracker implements Tracker
{
	public DefaultTracker()
	{
	}
}
