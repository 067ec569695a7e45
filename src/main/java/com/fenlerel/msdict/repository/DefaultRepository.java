/*
 * Keeps repository entries in memory in a Hashtable keyed by entry name; adding an entry whose
 * name is already present replaces the earlier one.
 */
package com.fenlerel.msdict.repository;

import java.util.Hashtable;

/**
 * A repository kept in memory.
 */
public class DefaultRepository implements Repository
{
	private final Hashtable entries = new Hashtable();

	public DefaultRepository()
	{
	}

	@Override
	public synchronized DictionaryInfo get(String name)
	{
		return (DictionaryInfo) entries.get(name);
	}

	@Override
	public synchronized void add(DictionaryInfo info)
	{
		entries.put(info.getName(), info);
	}
}
