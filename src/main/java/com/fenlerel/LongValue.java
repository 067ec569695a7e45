package com.fenlerel;

/**
 * A mutable long, used as an out-parameter.
 */
public class LongValue
{
	/** A shared instance for callers that do not want the value back. */
	public static final LongValue DEFAULT = new LongValue();

	/**
	 * Starts at 0; a write to DEFAULT is seen by every other user of it.
	 */
	public long value;

	public LongValue()
	{
	}
}
