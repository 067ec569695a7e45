package com.fenlerel.msdict.index;

/**
 * The dictionary's index could not be read.
 */
public class IndexException extends DictionaryException
{
	public IndexException()
	{
	}

	public IndexException(String message)
	{
		super(message);
	}

	public IndexException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
