/*
 * Stand-in for the maker's usage tracking library (not available). It does nothing observable:
 * nothing is recorded or sent.
 */
package com.fenlerel.tracking.api;

/**
 * The cache the tracking library keeps its pending reports in.
 */
public interface CacheAdapter
{
}
