package com.fenlerel.msdict.engine;

/**
 * A failure of the dictionary engine.
 */
public class EngineException extends Exception
{
	public EngineException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so it shows in stack traces.
	 */
	public EngineException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
