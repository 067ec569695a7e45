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

	/**
	 * Throws the wrapped exception: a dictionary exception as it is, anything else wrapped in a
	 * dictionary exception.
	 */
	public void rethrow() throws DictionaryException
	{
		Throwable cause = getCause();
		if (cause instanceof DictionaryException)
			throw (DictionaryException) cause;
		if (cause instanceof RuntimeException)
			throw (RuntimeException) cause;
		if (cause instanceof Error)
			throw (Error) cause;
		throw new DictionaryException(String.valueOf(cause), cause);
	}
}
