package com.fenlerel.msdict.engine;

/**
 * A dictionary file can't be used.
 */
public class DictionaryException extends EngineException
{
	public DictionaryException()
	{
	}

	public DictionaryException(String message)
	{
		super(message);
	}

	public DictionaryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
