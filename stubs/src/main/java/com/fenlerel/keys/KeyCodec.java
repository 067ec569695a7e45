/*
 * Stand-in for the maker's licence key codec (not available). It always refuses: no key parses
 * and none decodes, so no key is ever accepted.
 */
package com.fenlerel.keys;

import com.fenlerel.LongValue;

/**
 * Parses and decodes licence keys; this stand-in refuses every key.
 */
public final class KeyCodec
{
	private KeyCodec()
	{
	}

	/** Parses a key as typed by the user; always null (invalid). */
	public static ProductKey parse(String key)
	{
		return null;
	}

	/** Decodes a parsed key into its user, product, category, features and device; always false. */
	public static boolean decode(ProductKey key, LongValue user, LongValue product, LongValue category,
			LongValue features, LongValue device)
	{
		return false;
	}

	/** The code a key carries for the given device id. */
	public static long deviceCode(String deviceId)
	{
		return deviceId.hashCode() & 0xffffffffL;
	}
}
