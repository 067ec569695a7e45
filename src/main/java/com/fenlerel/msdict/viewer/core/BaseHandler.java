package com.fenlerel.msdict.viewer.core;

import android.content.Context;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.StringResources;

import java.io.InputStream;
import java.util.NoSuchElementException;

/**
 * An operation queued on the ViewerController, keyed by a link "&lt;dictionary url&gt;?&lt;key&gt;"
 * (see dictionary.index.link.KeyParser) or by a dictionary url alone (its word list). The
 * controller runs one operation at a time on its worker thread and calls these methods on the UI
 * thread: setQuery (a search's text), then onResult, onDataLoaded or onProgress as the key asks
 * and onFinish, or onReady when a search found nothing, or onError when the operation failed; and
 * onCancel last, when it is over. A handler removed from the controller is called no more.
 */
public class BaseHandler
{
	/** The link this operation was queued with. */
	protected final String key;

	/**
	 * Null until addHandler; getContext and onError go through it.
	 */
	ViewerController controller;

	/** Set by removeHandler: nothing more is delivered. */
	boolean removed;

	public BaseHandler(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	/** The controller this handler was added to. */
	public ViewerController getController()
	{
		return controller;
	}

	/** The application context. */
	public Context getContext()
	{
		return controller.context;
	}

	/** The text a search looks for, given before its result. */
	public void setQuery(String query)
	{
	}

	/**
	 * A document: an article (word is its headword, link its link "&lt;url&gt;?idx=&lt;n&gt;") or a
	 * contents tree (word is the dictionary's title, link the link asked for).
	 */
	public void onResult(String word, DocumentNode document, String link)
	{
	}

	/** The bytes of a resource: format 1 an image, 2 Speex audio. */
	public void onDataLoaded(String key, int format, InputStream data)
	{
	}

	/** A word-list lookup: position is where the text falls in the word list. */
	public void onProgress(int position)
	{
	}

	/**
	 * A search found no word for the text; by default reported through onError with the "not
	 * found" text.
	 */
	public void onReady(String text)
	{
		// The text is quoted: abc appears as "abc" in the not-found message.
		onError(new NoSuchElementException(getContext().getString(StringResources.word_not_found,
				'"' + text + '"')));
	}

	/** The operation failed; by default the error is shown to the user. */
	public void onError(Throwable error)
	{
		// The controller posts it to the UI thread and shows a dialog on its activity, or logs it.
		controller.report(error);
	}

	/** The operation succeeded. */
	public void onFinish()
	{
	}

	/** Not called by the controller: a handler's own hook to start over. */
	public void onReset()
	{
	}

	/** The operation is over (called last, after success or failure). */
	public void onCancel()
	{
	}
}
