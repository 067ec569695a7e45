/*
 * Stand-in for the maker's licence key codec (not available). Part of a codec that refuses every
 * key: no ProductKey is ever made.
 */
package com.fenlerel.keys;

/**
 * A parsed licence key.
 */
public final class ProductKey
{
	private ProductKey()
	{
	}
}
