package com.fenlerel;

/**
 * A mutable int, used as an out-parameter.
 */
public class IntHolder
{
	/**
	 * Written by the callee and read by the caller once the call returns.
	 */
	public int value;
}
