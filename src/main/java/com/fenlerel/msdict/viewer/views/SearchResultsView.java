package com.fenlerel.msdict.viewer.views;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.ArticleSource;
import com.fenlerel.msdict.viewer.SearchController;
import com.fenlerel.msdict.viewer.StringResources;
import com.fenlerel.msdict.viewer.ViewIds;
import com.fenlerel.msdict.viewer.WordListAdapter;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.text.TextHelper;

/**
 * The search results: a scope bar choosing how the typed text filters the word list (none, wild
 * card, fuzzy, keyword) above the word list of the dictionary. Without a filter the list is
 * moved to the first word at or after the typed text; with one it shows only the matching words.
 */
public class SearchResultsView extends LinearLayout
{
	/** Scope bar segments: labels and the matching modes of the word list's SearchController. */
	static final int[] SEGMENT_LABELS = { StringResources.filter_none,
			StringResources.filter_wild_card, StringResources.filter_fuzzy,
			StringResources.filter_keyword };
	/** -1 no filter; 3 wild card (pattern, "*" shows all), 2 fuzzy (matches), 1 keyword (prefix). */
	static final int[] SEGMENT_MODES = { -1, 3, 2, 1 };

	/**
	 * Background of the chosen segment; the other segments get none.
	 */
	static final int SELECTED_COLOR = 0xFF33B5E5;

	final WordListAdapter adapter = new WordListAdapter();
	final LinearLayout scopeBar;
	/**
	 * Index i here matches SEGMENT_LABELS[i] and SEGMENT_MODES[i].
	 */
	final TextView[] segments = new TextView[SEGMENT_MODES.length];
	final ListView list;
	/**
	 * Index into SEGMENT_MODES; 0, no filter, is chosen at start.
	 */
	int segment = 0;
	String searchText = "";
	/**
	 * Set while positioning waits for the word list to load; the data observer then retries it.
	 */
	boolean positionPending = false;

	public SearchResultsView(Context context)
	{
		this(context, null);
	}

	public SearchResultsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);

		int pad = dp(6);
		scopeBar = new LinearLayout(context);
		scopeBar.setId(ViewIds.scope_bar);
		scopeBar.setOrientation(HORIZONTAL);
		scopeBar.setBackgroundColor(0xFFE4E4E4);
		scopeBar.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < segments.length; i++)
		{
			TextView t = new TextView(context);
			t.setText(SEGMENT_LABELS[i]);
			t.setGravity(Gravity.CENTER);
			t.setSingleLine(true);
			t.setPadding(pad, pad, pad, pad);
			t.setClickable(true);
			t.setOnClickListener(new SegmentClick(i));
			segments[i] = t;
			scopeBar.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Colors the segments before the bar is shown, so segment 0 starts selected.
		showSegment();
		addView(scopeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		list = new ListView(context);
		list.setId(android.R.id.list);
		list.setAdapter(adapter);
		// Height 0 with weight 1: the list fills the height below the scope bar.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// Finishes a positioning that was asked for before the word list had loaded.
		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				if (positionPending)
					positionList();
			}
		});
	}

	int dp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	final class SegmentClick implements View.OnClickListener
	{
		final int index;

		SegmentClick(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			selectSegment(index);
		}
	}

	void showSegment()
	{
		for (int i = 0; i < segments.length; i++)
		{
			boolean selected = i == segment;
			segments[i].setSelected(selected);
			segments[i].setBackgroundColor(selected ? SELECTED_COLOR : 0);
			segments[i].setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
		}
	}

	/** Chooses a scope bar segment: the word list's filter mode. */
	void selectSegment(int index)
	{
		segment = index;
		showSegment();
		// The mode must be set before applySearch, which filters or positions depending on the
		// adapter's results.
		adapter.setSearchMode(SEGMENT_MODES[index]);
		applySearch();
	}

	void applySearch()
	{
		SearchController results = adapter.getSearchResults();
		if (results != null)
		{
			// A filter replaces positioning, so a waiting position is dropped.
			positionPending = false;
			results.search(searchText);
		}
		else
		{
			positionList();
		}
	}

	/**
	 * Without a filter: selects the first word at or after the search text, once the word list is
	 * loaded.
	 */
	void positionList()
	{
		positionPending = false;
		String query = adapter.getQuery();
		// Nothing to find without a dictionary, text or activity; the pending flag is already
		// cleared, so there is no retry.
		if (query == null || searchText.trim().length() == 0 || adapter.getActivity() == null)
			return;
		ViewerController controller = ViewerController.getInstance(adapter.getActivity());
		// The adapter's dictionary must be the one the controller has loaded before its words are
		// read.
		if (!query.equals(controller.getDictionaryUrl()))
		{
			// not loaded yet: asking for the count starts the load; the observer comes back here
			positionPending = true;
			adapter.getCount();
			return;
		}
		String text = searchText.trim();
		int n = controller.getWordCount();
		int found = -1;
		// Linear scan for the first word not before the text, ignoring case: "Ca" in apple, cat,
		// dog picks cat at index 1.
		for (int i = 0; i < n; i++)
		{
			String word = TextHelper.toDisplayText(controller.getWord(i));
			if (word != null && word.compareToIgnoreCase(text) >= 0)
			{
				found = i;
				break;
			}
		}
		// Text after every word selects the last one; an empty list (n 0) keeps -1 and selects
		// nothing.
		if (found < 0)
			found = n - 1;
		if (found >= 0)
			list.setSelection(found);
	}

	/* ---------------------------------------------------------------- used by the fragment */

	public WordListAdapter getAdapter()
	{
		return adapter;
	}

	/** The activity the word list reads the dictionary through. */
	public void attachActivity(Activity activity)
	{
		adapter.setActivity(activity);
	}

	/**
	 * Shows the word list of the dictionary whose data is loaded, else of the first dictionary.
	 */
	public void initialize(Context context)
	{
		ViewerController controller = ViewerController.getInstance(context);
		ArticleSource[] sources = controller.getArticles();
		if (sources == null || sources.length == 0)
			return;
		// the loaded dictionary is one of the list
		String url = controller.getDictionaryUrl();
		// With no dictionary loaded, the first one listed is shown.
		if (url == null)
			url = sources[0].getUrl();
		// Skipped when the adapter already shows this url.
		if (!url.equals(adapter.getQuery()))
			adapter.setQuery(url);
	}

	/** The typed text: filters the list (scope bar mode) or moves it to the nearest word. */
	public void setSearchText(String text)
	{
		// Null counts as empty, which positionList treats as nothing to find.
		searchText = text == null ? "" : text;
		applySearch();
	}

	public void setScopeBarVisible(boolean visible)
	{
		scopeBar.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		list.setOnItemClickListener(listener);
	}

	/** The list offers no choice of language, so the listener is never told. */
	public void setOnSearchLanguageChangeListener(LanguageChangeListener listener)
	{
	}
}
