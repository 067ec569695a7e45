package com.fenlerel.msdict.viewer.core;

import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.index.Dictionary;
import com.fenlerel.msdict.engine.index.DictionaryException;
import com.fenlerel.msdict.engine.index.IndexSource;
import com.fenlerel.msdict.repository.DictionaryInfo;
import com.fenlerel.msdict.repository.Repository;
import com.fenlerel.msdict.viewer.ArticleSource;
import com.fenlerel.tracking.api.CacheAdapter;
import com.fenlerel.tracking.api.Tracker;
import com.fenlerel.tracking.api.TrackerSettings;

import java.io.IOException;

/**
 * Keeps the list of dictionaries and the current one: its entry in the list (currentSource), its
 * repository entry (currentEntry) and the opened dictionary (currentDictionary). Subclasses say
 * where the list comes from and how a dictionary is opened. Errors of the engine arrive through
 * onError/onFailure/notifyFailure and are reported with reportError.
 */
public abstract class BaseDictionaryManager
{
	/** Told when the current dictionary is closed (onReset). */
	final ViewerCallback callback;

	/** The dictionary list, read once by ensureInitialized (null when it could not be read). */
	ArticleSource[] dictionaries;

	boolean initialized = false;

	ArticleSource currentSource;

	DictionaryInfo currentEntry;

	Dictionary currentDictionary;

	protected BaseDictionaryManager(ViewerCallback callback)
	{
		this.callback = callback;
	}

	/** A new repository entry for the named dictionary. */
	protected abstract DictionaryInfo createDictionary(String name);

	public abstract IndexSource createIndexSource();

	/** Opens (without reading it yet) the dictionary of a list entry. */
	protected abstract Dictionary openDictionary(ArticleSource source) throws IOException;

	public abstract Tracker getTracker();

	/** Shows an error to the user. */
	protected abstract void reportError(Throwable t);

	/** Reads the dictionary list; null when it cannot be read. */
	public abstract ArticleSource[] getDictionaries();

	protected abstract Repository getRepository();

	public abstract CacheAdapter createCacheAdapter();

	public abstract TrackerSettings createTrackerSettings();

	/** Reads the dictionary list (and with it the settings of the list) on first use. */
	synchronized void ensureInitialized()
	{
		// initialized is set before the read, so a null list is kept and not read again.
		if (!initialized)
		{
			initialized = true;
			dictionaries = getDictionaries();
		}
	}

	/** The list entry of the named dictionary, or null. */
	public ArticleSource findDictionary(String name)
	{
		ensureInitialized();
		// A null list gives null for every name.
		for (int i = 0; dictionaries != null && i < dictionaries.length; i++)
			if (dictionaries[i].getName().equals(name))
				return dictionaries[i];
		return null;
	}

	boolean hasCurrentDictionary()
	{
		return currentSource != null && currentDictionary != null;
	}

	/**
	 * Makes a list entry the current dictionary, opening and reading it unless it is current
	 * already, and returns it. Runs on one thread (the controller's worker).
	 */
	Dictionary select(ArticleSource source) throws IOException, EngineException
	{
		Dictionary dictionary = currentDictionary;
		// Identity compare: the same list entry object, not just an equal name.
		if (dictionary != null && currentSource == source)
			return dictionary;
		dictionary = openDictionary(source);
		// A repository entry is made on first use of a name and reused after that.
		DictionaryInfo entry = getRepository().get(source.getName());
		if (entry == null)
		{
			entry = createDictionary(source.getName());
			getRepository().add(entry);
		}
		entry.setSource(source);
		entry.setDictionary(dictionary);
		boolean loaded = false;
		// The three fields change together under the lock that onStop also takes.
		synchronized (this)
		{
			currentSource = source;
			currentEntry = entry;
			currentDictionary = dictionary;
		}
		try
		{
			loaded = checkContent();
		}
		finally
		{
			// If reading throws or finds no dictionary, it is closed again, so a failed select
			// never leaves it current; the exception still propagates.
			if (!loaded)
				onStop();
		}
		return dictionary;
	}

	/** Reads the current dictionary; false when there is none. */
	boolean checkContent() throws DictionaryException, EngineException, IOException
	{
		Dictionary dictionary = currentDictionary;
		if (dictionary == null)
			return false;
		dictionary.open();
		return true;
	}

	/** An error of a dictionary of this manager. */
	public void onError(Dictionary dictionary, Throwable t)
	{
		reportError(t);
	}

	/** A failure of the current dictionary: it is closed, so the next lookup opens it again. */
	public void onFailure(Throwable t)
	{
		onStop();
		reportError(t);
	}

	/** A failure to tell the user about. */
	public void notifyFailure(Throwable t)
	{
		reportError(t);
	}

	/** Closes the current dictionary. */
	public void onStop()
	{
		synchronized (this)
		{
			currentSource = null;
			currentEntry = null;
			currentDictionary = null;
		}
		// Called outside the lock; the controller's callback drops its loaded state here.
		callback.onReset();
	}
}
