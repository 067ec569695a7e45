package com.fenlerel.msdict.index;

/**
 * The dictionary file on the server is no longer the one whose parts are in the cache.
 */
public class DictionaryChangedException extends DictionaryException
{
	public DictionaryChangedException()
	{
		super("The dictionary has changed on the server");
	}
}
