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

	@Override
	public synchronized DictionaryInfo remove(String name)
	{
		return (DictionaryInfo) entries.remove(name);
	}

	@Override
	public synchronized void clear()
	{
		entries.clear();
	}

	@Override
	public synchronized int size()
	{
		return entries.size();
	}
}
