package com.fenlerel.msdict.engine;

/**
 * A failure of the dictionary engine.
 */
public class EngineException extends Exception
{
	public EngineException()
	{
	}

	public EngineException(String message)
	{
		super(message);
	}

	public EngineException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public EngineException(Throwable cause)
	{
		super(cause);
	}
}
