package com.fenlerel.msdict.engine;

/**
 * A dictionary file can't be used.
 */
public class DictionaryException extends EngineException
{
	/**
	 * A different class from the index package's DictionaryException, though both extend
	 * EngineException.
	 */
	public DictionaryException(String message)
	{
		super(message);
	}
}
