package com.fenlerel.msdict.viewer.core;

/**
 * Runs the base failure notification of a DictionaryManager on its handler's thread.
 */
class NotifyFailureTask implements Runnable
{
	final DictionaryManager owner;
	final Throwable error;

	NotifyFailureTask(DictionaryManager owner, Throwable error)
	{
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run()
	{
		// The error captured at construction is passed on unchanged.
		owner.superNotifyFailure(error);
	}
}
