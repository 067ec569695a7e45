/*
 * Stand-in for the maker's usage tracking library (not available). It does nothing observable:
 * nothing is recorded or sent.
 */
package com.fenlerel.tracking.api;

/**
 * Settings of the tracking library.
 */
public interface TrackerSettings
{
}
