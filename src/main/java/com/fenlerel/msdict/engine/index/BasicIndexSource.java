package com.fenlerel.msdict.engine.index;

import com.fenlerel.msdict.engine.EngineException;

import java.io.IOException;

/**
 * Binary search over a dictionary's word list.
 */
public class BasicIndexSource implements IndexSource
{
	public BasicIndexSource()
	{
	}

	@Override
	public int find(Dictionary dictionary, String key) throws IOException, EngineException
	{
		String k = key.toLowerCase();
		int lo = 0, hi = dictionary.getWordCount();
		while (lo < hi)
		{
			int mid = (lo + hi) >>> 1;
			if (dictionary.getWord(mid).toLowerCase().compareTo(k) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	@Override
	public int findExact(Dictionary dictionary, String key) throws IOException, EngineException
	{
		int i = find(dictionary, key);
		if (i < dictionary.getWordCount() && dictionary.getWord(i).equalsIgnoreCase(key))
			return i;
		return -1;
	}
}
