/*
 * List of visited links, newest first, shared through getInstance, which loads it from the app
 * preferences on first call; save writes it back. Each entry n is stored under the keys n + "URI"
 * and n + "displayText", with the count under "size".
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HistoryStore {
	protected static HistoryStore instance = null;
	List entries;
	int selectedIndex;
	
	public static HistoryStore getInstance(Context ctx) {
		if (instance == null) {
			instance = new HistoryStore();
			
			SharedPreferences p = MSDictApp.getPreferences(ctx);
		
			int n = p.getInt("size", 0);
			
			// loading stops at the first incomplete entry
			while (n-- > 0) {
				// Reading from the last index down, each add puts the entry in front, so the saved
				// order comes back unchanged.
				String uri = p.getString(Integer.toString(n) + "URI", null);
				
				if (uri != null) {
					String text = p.getString(Integer.toString(n) + "displayText", null);

					if (text != null) {
						instance.add(uri, text);
						continue;
					}
				}
				break;
			}
		}
		return instance;
	}

	public HistoryStore() {
		entries = new ArrayList();
		selectedIndex = -1;
	}
	
	public int size() {
		return entries.size();
	}
	
	int indexOfUri(String uri) {
		for (int i = 0; i < entries.size(); ++i) {
			if (get(i).getUri().equals(uri)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public void setSelectedIndex(int idx) {
		selectedIndex = idx;
	}
	
	public void add(String uri, String text) {
		int n = indexOfUri(uri);

		if (n >= 0) {
			// Re-adding the URI at the selected index changes nothing; any other existing copy is
			// removed before the new one goes to the front.
			if (n == selectedIndex) {
				return;
			} else {
				entries.remove(n);
			}
		}
		
		selectedIndex = -1;
		
		HistoryEntry entry = new HistoryEntry(this, uri, text);
		entries.add(0, entry);
		
		// Keeps at most 50 entries, dropping the oldest from the end.
		while (entries.size() > 50) {
			entries.remove(entries.size() - 1);
		}
	}
	
	public HistoryEntry get(int idx) {
		return (HistoryEntry)entries.get(idx);
	}
	
	public void clear() {
		entries.clear();
	}
	
	public void save(Context ctx) {
		SharedPreferences p = MSDictApp.getPreferences(ctx);
		SharedPreferences.Editor e = p.edit();
		
		int n = size();
		// Keys beyond the new size from earlier saves are left in place, and loading reads only up
		// to size.
		e.putInt("size", entries.size());

		while (n-- > 0) {
			HistoryEntry entry = get(n);
			
			e.putString(Integer.toString(n) + "URI", entry.getUri());
			e.putString(Integer.toString(n) + "displayText", entry.getDisplayText());
		}
		
		e.commit();
	}

	public void remove(int position) {
		entries.remove(position);
	}
}
