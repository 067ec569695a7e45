package com.fenlerel.msdict.engine;

/**
 * A dictionary file is corrupt or not a dictionary.
 */
public class InvalidDictionaryException extends DictionaryException
{
	/**
	 * The default message for a file that is not a dictionary.
	 */
	public InvalidDictionaryException()
	{
		super("Invalid dictionary file");
	}

	public InvalidDictionaryException(String message)
	{
		super(message);
	}
}
