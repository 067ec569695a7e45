/*
 * Shows a search's word list inside a SearchResultsView and opens its first word on refresh. If
 * the adapter has no rows yet, refreshContent registers an AdapterObserver that opens the first
 * row once data arrives, and onStop removes any observer still waiting. applyQuery highlights a
 * row only for a query that points at a position in the dictionary the list is showing. Where the
 * fragment is placed and a resource flag decide whether the view is returned as is or wrapped in a
 * PopupContainer.
 */
package com.fenlerel.msdict.viewer;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlerel.msdict.dictionary.index.link.KeyParser;
import com.fenlerel.msdict.dictionary.index.link.LinkParts;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import java.util.List;

public class SearchResultsFragment extends BaseListFragment {

  String query;
  /**
   * Pending AdapterObserver, or null; holding it lets it be registered at most once and removed in
   * onStop.
   */
  DataSetObserver observer;
  int paddingLeft = 0;

  List suggestions = null;
  /**
   * Remembered so that onCreateView applies it to a view created after setScopeBarVisibleImpl was
   * called.
   */
  boolean scopeBarVisible = false;

  public SearchResultsFragment() {
  }

  public static SearchResultsFragment
  newInstance(String searchText, int paddingLeft) {
    SearchResultsFragment searchFragment = new SearchResultsFragment();
    Bundle args = new Bundle();
    args.putString("searchText", searchText);
    args.putInt("paddingLeft", paddingLeft);
    searchFragment.setArguments(args);
    return searchFragment;
  }

  public void setQuery(String query) {
    // Before the view exists, the query is dropped, not stored.
    if (getView() == null)
      return;
    SearchResultsView view = (SearchResultsView)
        getView().findViewById(ViewIds.search_results);
    if (view != null)
      view.setSearchText(query);
  }

  public void setScopeBarVisibleImpl(boolean visible) {
    scopeBarVisible = visible;
    if (getView() != null) {
      SearchResultsView view = (SearchResultsView)
          getView().findViewById(ViewIds.search_results);
      view.setScopeBarVisible(visible);
    }
  }

  boolean selectFirstItem() {
    CategoryListAdapter adapter = getListAdapter();
    if (adapter != null && adapter.getCount() > 0) {
      ActivityCallback activity;
      // Opens row 0 only; returns false when there is no view, adapter or row, so the caller can
      // wait for data.
      String item = (String) adapter.getItem(0);
      activity = (ActivityCallback) getActivity();
      activity.onEntryChosen(this, item);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void applyQuery(String query) {
    this.query = query;
    WordListAdapter adapter = (WordListAdapter) getListAdapter();

    LinkParts parts = LinkParts.parse(query);
    // Any query that doesn't name the list's current dictionary with a position key clears the
    // highlight, such as a key of another type.
    if (parts.getDictionary() == null)
      adapter.setSelectedPosition(-1);
    else if (!parts.getDictionary().equals(adapter.getQuery()))
      adapter.setSelectedPosition(-1);
    else if (parts.getKey() == null)
      adapter.setSelectedPosition(-1);
    else {
      KeyParser link = KeyParser.parse(parts.getKey());
      if (link.getType() != KeyParser.POSITION)
        adapter.setSelectedPosition(-1);
      else {
        adapter.setSelectedPosition(link.getPosition());
      }
    }
  }

  /**
   * The word list always counts as having items: refreshContent opens its first word, waiting for
   * the data when there is none yet.
   */
  @Override
  public boolean hasItems() {
    return true;
  }

  @Override
  public CategoryListAdapter getListAdapter() {
    if (getView() == null)
      return null;
    SearchResultsView results = (SearchResultsView)
        getView().findViewById(ViewIds.search_results);
    return results.getAdapter();
  }

  @Override
  protected void refreshContent() {
    // The null check keeps repeated refreshes from registering a second observer.
    if (!selectFirstItem() && observer == null) {
      observer = new AdapterObserver(this);
      getListAdapter().registerDataSetObserver(observer);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
    SearchResultsView view = (SearchResultsView) inflater.inflate(
	      LayoutIds.search_results_fragment, container, false);
    ViewGroup root = view;
    view.attachActivity(getActivity());
    view.initialize(getActivity());

    Bundle args = getArguments();
    if (args != null) {
      String searchText = args.getString("searchText");
      if (searchText != null)
        view.setSearchText(searchText);
    }

    view.setOnItemClickListener(new SearchItemClickListener(this));
    view.setOnSearchLanguageChangeListener(new SearchLanguageListener(this));
    view.setScopeBarVisible(scopeBarVisible);

    // Inside the category pane or pager the view keeps its own background and is not wrapped.
    // Elsewhere it gets the widget background, or, with the popup flag set, a dropdown frame and a
    // PopupContainer inset by paddingLeft (64 when the argument is missing).
    if (getId() == ViewIds.category_pane || getId() == ViewIds.category_pager);
    else if (!getResources().getBoolean(BoolResourceIds.popup_search_results))
      view.setBackgroundResource(DrawableIds.widget_background);
    else {
      view.setBackgroundResource(
          android.R.drawable.editbox_dropdown_light_frame);
      int paddingLeft = args == null ? 64 : args.getInt("paddingLeft", 64);
      PopupContainer popupContainer = new PopupContainer(this,
          getActivity(), paddingLeft);
      popupContainer.addView(root);
      root = popupContainer;
      popupContainer.setOnTouchListener(new ResultsTouchListener(this));
    }

    return root;
  }

  @Override
  public void onStop() {
    if (observer != null) {
      // Removing the observer keeps it from opening an entry after the fragment has stopped.
      getListAdapter().unregisterDataSetObserver(observer);
      observer = null;
    }
    super.onStop();
  }
}
