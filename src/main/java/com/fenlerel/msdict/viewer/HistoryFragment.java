/*
 * Shows the browsing history from the shared HistoryStore and lets the user open, delete or clear
 * entries. Every change to the store is followed by save, which commits to the app preferences;
 * the listener registered in onStart then calls updateEmptyView, refreshing the list and the empty
 * view. On Honeycomb and later, rows are chosen through a multi-choice action mode, and older
 * systems get a long-press context menu. Opening an entry marks it selected in the store and
 * passes its URI to the host activity.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.fenlerel.msdict.viewer.text.StyledText;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HistoryFragment extends BaseListFragment {
	HistoryAdapter adapter;
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	/**
	 * The adapter and preference listener are built once, so onStart and onStop register and
	 * unregister the same listener instance.
	 */
	public HistoryFragment() {
		adapter = new HistoryAdapter(this);
		preferenceListener = new PreferenceChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public CategoryListAdapter getListAdapter() {
		return adapter;
	}

	@Override
	protected void refreshContent() {
		// Refreshing opens the newest entry, at index 0; an empty history does nothing.
		if (HistoryStore.getInstance(getActivity()).size() > 0) {
			openEntry(0);
		}
	}

	@Override
	public boolean hasItems() {
		return HistoryStore.getInstance(getActivity()).size() != 0;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (isContextMenuTarget()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			
			if (item.getItemId() == R.id.delete) {
				HistoryStore store = HistoryStore.getInstance(getActivity());
				store.remove(info.position);
				// Saving commits the preferences, which fires the registered listener and so
				// refreshes the list.
				store.save(getActivity());
				return true;
			} else if (item.getItemId() == R.id.open) {
				openEntry(info.position);
				return true;
			}
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		
		Typeface typeface = MSDictApp.getTypeface(getActivity());

		// The menu header repeats the long-pressed entry's styled display text.
		menu.setHeaderTitle(StyledText.create(HistoryStore.getInstance(getActivity()).get(info.position).getDisplayText(), typeface));
		menu.add(0, R.id.open, 0, R.string.menu_open_article);
		menu.add(0, R.id.delete, 0, R.string.menu_remove_from_history);
	}
	
	ActionMode actionMode;
	
	void updateEmptyView() {
		adapter.notifyObservers();
		// INVISIBLE rather than GONE keeps the empty view's space in the layout.
		getView().findViewById(android.R.id.empty).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.history, menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.clear_history) {
			HistoryStore store = HistoryStore.getInstance(getActivity());
			store.clear();
			store.save(getActivity());
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		HistoryStore store = HistoryStore.getInstance(getActivity());
		// Clear is disabled when there is nothing to clear.
		menu.findItem(R.id.clear_history).setEnabled(store.size() > 0);
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View w = inflater.inflate(R.layout.history, container, false);
		
		ListView l = (ListView)w.findViewById(android.R.id.list);
		l.setOnItemClickListener(new HistoryItemClickListener(this));
		
		l.setAdapter(adapter);
		
		// Multi-choice modal mode exists only from Honeycomb on; earlier versions register the
		// list for a long-press context menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			l.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			l.setMultiChoiceModeListener(new HistoryMultiChoiceListener(this));
		} else {
			registerForContextMenu(l);
		}
		
		return w;
	}
	
	/**
	 * Collects checked positions in ascending order, then removes them with a growing negative
	 * shift; e.g. checked 2 and 5 removes index 2, then index 4, where the original 5 moved.
	 */
	void deleteSelected() {
		ListView l = (ListView)getView().findViewById(android.R.id.list);
		ArrayList<Integer> positions = new ArrayList<Integer>();
		
		for (int i = 0; i < l.getAdapter().getCount(); ++i) {
			if (l.isItemChecked(i)) {
				positions.add(i);
			}
		}
		
		HistoryStore store = HistoryStore.getInstance(getActivity());
		
		// each removal shifts the following positions down by one
		for (int i = 0, shift = 0; i < positions.size(); ++i, --shift) {
			store.remove(positions.get(i) + shift);
		}
		
		store.save(getActivity());
	}
	
	protected void openEntry(int position) {
		ActivityCallback c = (ActivityCallback)getActivity();
		
		HistoryStore store = HistoryStore.getInstance(getActivity());
		// Because the entry is marked selected first, adding the same URI again while it stays
		// selected leaves the history order unchanged.
		store.setSelectedIndex(position);
		
		String link = store.get(position).getUri();
		c.onEntryChosen(this, link);
	}
	
	@Override
	public void applyQuery(String link) {
		HistoryStore f = HistoryStore.getInstance(getActivity());
		
		for (int i = 0; i < f.size(); ++i) {
			if (f.get(i).getUri().equals(link)) {
				getListAdapter().setSelectedPosition(i);
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started, so preference changes refresh the list only while the
		// view exists.
		MSDictApp.getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);
		updateEmptyView();
	}

	@Override
	public void onStop() {
		MSDictApp.getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onStop();
	}
	
}
