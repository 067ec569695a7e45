package com.fenlerel.debug;

/**
 * Internal consistency checks. A failed check throws IllegalStateException.
 */
public final class Checks
{
	private Checks()
	{
	}

	/**
	 * Throws an unchecked exception, so callers need no throws clause; the message never names the
	 * condition.
	 */
	public static void assertTrue(boolean condition)
	{
		if (!condition)
			throw new IllegalStateException("check failed");
	}
}
