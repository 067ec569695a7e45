package com.fenlerel.msdict.viewer.core;

/**
 * Shows errors to the user.
 */
public interface ErrorReporter
{
	/**
	 * ViewerController's version posts to the UI thread, so the worker may call it.
	 */
	void report(Throwable t);
}
