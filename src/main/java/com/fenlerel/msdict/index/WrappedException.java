package com.fenlerel.msdict.index;

import com.fenlerel.msdict.engine.DictionaryException;

/**
 * Carries a dictionary exception out of a callback that may not throw checked exceptions.
 */
public class WrappedException extends RuntimeException
{
	public WrappedException(Throwable cause)
	{
		super(cause);
	}

	/** Throws the wrapped exception (the parser wraps only dictionary exceptions). */
	public void rethrow() throws DictionaryException
	{
		throw (DictionaryException) getCause();
	}
}
