package com.fenlerel.msdict.engine.index;

import com.fenlerel.msdict.engine.EngineException;

/**
 * An opened dictionary can't be read any further (for instance its file changed).
 */
public class DictionaryException extends EngineException
{
	/**
	 * Always wraps a cause; catching EngineException handles both DictionaryException classes.
	 */
	public DictionaryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
