/*
 * Runs on the main thread for DictionaryManager.onError: base error handling first, then the
 * manager is stopped if the current dictionary reported a DictionaryChangedException.
 */
package com.fenlerel.msdict.viewer.core;

import com.fenlerel.msdict.index.DictionaryChangedException;
import com.fenlerel.msdict.engine.index.source.RemoteDictionary;

class ErrorTask implements Runnable
{
	RemoteDictionary dictionary;
	Throwable error;
	final DictionaryManager owner;

	public ErrorTask(DictionaryManager owner, RemoteDictionary dictionary, Throwable error)
	{
		this.owner = owner;
		this.dictionary = dictionary;
		this.error = error;
	}

	@Override
	public void run()
	{
		owner.superOnError(dictionary, error);
		if (dictionary == owner.currentDictionary && error != null)
		{
			if (error instanceof DictionaryChangedException)
			{
				owner.onStop();
			}
		}
	}
}
