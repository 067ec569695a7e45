package com.fenlerel.msdict.engine.index;

import com.fenlerel.msdict.engine.EngineException;

import java.io.IOException;

/**
 * Looks words up in the sorted word list of a dictionary.
 */
public interface IndexSource
{
	/**
	 * The index of the first word that is not less than the key, comparing lower-case forms (the
	 * word list's order): from 0 to the word count.
	 */
	int find(Dictionary dictionary, String key) throws IOException, EngineException;

	/** The index of the word equal to the key ignoring case, or -1. */
	int findExact(Dictionary dictionary, String key) throws IOException, EngineException;
}
