/*
 * Size-bounded cache of ImageEntry values keyed by string. The keys vector orders keys from least
 * to most recently stored or updated, and evict walks it from the front, releasing entries' data
 * until the incoming size fits. Put and update both run under the table's lock: they evict first,
 * then adjust currentSize and move the key to the end.
 */
package com.fenlerel.msdict.viewer;

import java.util.Hashtable;
import java.util.Vector;

public class ArticleCache {

	/**
	 * Maximum size of the data that can be held in the cache.
	 */
	private int maxSize = 2 * 1024 * 1024;

	/**
	 * Size of the data currently held in the cache.
	 */
	private int currentSize = 0;

	/**
	 * Key order for eviction: the front is the oldest, and each put or update moves its key to the
	 * end.
	 */
	private Vector keys = new Vector();
	private Hashtable entries = new Hashtable();

	public ArticleCache() {
	}

	public ArticleCache(int maximumSize) {
		this.maxSize = maximumSize;
	}

	public ImageEntry get(String key) {
		return (ImageEntry) entries.get(key);
	}

	/**
	 * Releases the oldest entries until currentSize + newSize is at most maxSize; e.g. max 100,
	 * current 90, new 30 releases until current is at most 70. Released entries stay in the table
	 * and the key list.
	 */
	void evict(int newSize) {
		for (int i = 0; i < keys.size() && (currentSize + newSize) > maxSize; ++i) {
			String key = (String) keys.elementAt(i);
			ImageEntry entry = (ImageEntry) entries.get(key);

			if (entry != null && entry.getSize() > 0) {
				currentSize -= entry.getSize();
				entry.release();
			}
		}
	}

	public void put(String key, ImageEntry newValue) {
		// A null value is stored without changing the size count; a replaced entry no longer counts.
		synchronized (entries) {
			if (newValue != null) {
				evict(newValue.getSize());
				currentSize += newValue.getSize();
			}
			ImageEntry oldValue = (ImageEntry) entries.get(key);
			if (oldValue != null)
				currentSize -= oldValue.getSize();

			for (int i = 0; i < keys.size(); ++i) {
				String a = (String) keys.elementAt(i);

				if (a.compareTo(key) == 0) {
					keys.removeElementAt(i);
				}
			}
			keys.addElement(key);
			entries.put(key, newValue);
		}
	}

	public void update(String key, Object data, int width, int height, int size) {
		synchronized (entries) {
			ImageEntry value = (ImageEntry) entries.get(key);

			if (value != null) {
				evict(size);
				currentSize -= value.getSize();
				value.setData(data);
				value.setWidth(width);
				value.setHeight(height);
				value.setSize(size);
				value.setValid(true);
				currentSize += value.getSize();

				for (int i = 0; i < keys.size(); ++i) {
					String a = (String) keys.elementAt(i);

					if (a.compareTo(key) == 0) {
						keys.removeElementAt(i);
					}
				}
				keys.addElement(key);
			}
		}
	}

	public boolean isFull() {
		return currentSize >= maxSize;
	}
	
	public boolean containsKey(Object key) {
		synchronized (entries) {
			return entries.containsKey(key);
		}
	}
	
}
