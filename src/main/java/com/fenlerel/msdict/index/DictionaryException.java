package com.fenlerel.msdict.index;

/**
 * A problem with a dictionary's index data.
 */
public class DictionaryException extends Exception
{
	public DictionaryException()
	{
	}

	public DictionaryException(String message)
	{
		super(message);
	}
}
