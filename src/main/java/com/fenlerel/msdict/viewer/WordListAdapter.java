/*
 * Lists one query's words, either all of them through a WordSource or those a SearchController
 * picks, mapping each row to a word index through resultAt when a search exists. setQuery replaces
 * the source and cancels any search; setSearchMode starts, retunes or stops it. While a search
 * runs, one row past its results shows the searching layout as a second, disabled view type.
 */
package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.index.article.link.LinkBuilder;
import com.fenlerel.msdict.viewer.text.WordFormatter;

public class WordListAdapter extends CategoryListAdapter {

	protected SearchFailureListener listener;
	
	protected Activity activity;

	SearchController searchResults;
	
	WordSource wordSource = null;
	/**
	 * This one callback is handed to each SearchController the adapter creates.
	 */
	final SearchListener callback = new AdapterCallback(this);

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setQuery(String query) {
		// Both are cleared before the null check, so a null query leaves getCount at 0 and
		// getQuery returning null.
		wordSource = null;
		if(searchResults != null) {
			searchResults.cancelSearch();
			searchResults = null;
		}
		if(query != null) {
			wordSource = new WordSource(this, query);
		}
		notifyObservers();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * A mode of -1 turns the search off. The field is cleared before cancelSearch runs so that
	 * callbacks fired during the cancel already see no search.
	 */
	public void setSearchMode(int mode) {
		if(mode == -1) {
			SearchController searchResults = this.searchResults;
			this.searchResults = null;
			if(searchResults != null) {
				searchResults.cancelSearch();
			}
		} else if(this.searchResults == null) {
			this.searchResults = new SearchController(wordSource, callback, mode);
		} else {
			searchResults.setMode(mode);
		}
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public String getQuery() {
		return wordSource == null? null: wordSource.getQuery();
	}
	
	public SearchController getSearchResults() {
		return searchResults;
	}

	@Override
	public int getCount() {
		int count;
		if(wordSource == null) {
			count = 0;
		} else if(searchResults == null) {
			count = wordSource.getCount();
		} else {
			count = searchResults.count();
			if(count >= 0) {
				// one extra row for the "searching" indicator
				if(searchResults.isSearching()) {
					count += 1;
				}
			} else {
				// A negative search count falls back to the source's full word count.
				count = wordSource.getCount();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int index = searchResults != null? 
			searchResults.resultAt(position):
			position;

		// The item string is the query, a '?', and a type-1 link to the word index, so under a
		// search it names the word-list index, not the row.
		LinkBuilder builder = new LinkBuilder();
		builder.setType((byte) 1);
		builder.setIndex(index);
		
		return getQuery() + "?" + builder.toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return (searchResults != null && searchResults.count() == position)? 1: 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (getItemViewType(position) == 1) {
			if (convertView == null) {
				view = View.inflate(parent.getContext(), LayoutIds.searching, null);
			} else {
				view = convertView;
			}
		} else { 
			int index = searchResults != null? 
				searchResults.resultAt(position):
				position;
			// the selection is a word-list index (applyQuery), so the row is marked by its index
			view = super.getView(index, convertView, parent);

			ImageView iconView = (ImageView) view.findViewById(ViewIds.icon);
			TextView textView = (TextView) view.findViewById(ViewIds.text);
			
			// getCount is 0 without a source, so no row reaches here with wordSource null; a null
			// word means the query is still loading, and the row is blank until the adapter is
			// refreshed.
			String word = wordSource.getWord(index);
			if(word != null) {
				CharSequence text = WordFormatter.format(word, MSDictApp.getTextSettings(activity));
				textView.setText(text);
			} else {
				textView.setText(null);
			}
		}
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return (searchResults == null) || 
			!searchResults.isSearching() ||
			(position != searchResults.count());
	}
}
