/*
 * Shows the contents of the loaded article sources, either all sources flattened by FolderAdapter
 * or, given a url argument, one folder by HistoryNodeAdapter. The first instance in a process
 * starts a DictionaryLoadOperation, which fills the static history one source at a time. That
 * operation calls refreshAdapter after each source and reloadEntries at the end. refreshAdapter
 * pushes new data to the list and applies a query that came before the adapter existed, and
 * openItem opens entries through the ActivityCallback host.
 */
package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlerel.msdict.dictionary.index.HistoryTree;
import com.fenlerel.msdict.dictionary.index.link.KeyBuilder;
import com.fenlerel.msdict.viewer.core.ViewerController;

import java.util.ArrayList;

/**
 * Contents list shared by all instances through static fields; loading happens once per process,
 * one source after another.
 */
public class TocFragment extends BaseListFragment {

  /**
   * One TocEntry per loaded source, in source order; the list is replaced and a new load started
   * when an instance is created before loading has finished.
   */
  static ArrayList history;
  static boolean historyLoaded = false;

  CategoryListAdapter adapter;
  HistoryTree selectedNode = null;
  String pendingUrl = null;
  Bitmap folderIcon;
  Bitmap documentIcon;

  /**
   * Depth-first search for the first folder whose title equals the whole path; returns that
   * folder's child tree, or null. Document rows are never matched.
   */
  static HistoryTree findNode(HistoryTree tree, String path) {
    for (int i = 0; i < tree.size(); i++) {
      if (tree.isFolder(i)) {
        HistoryTree child = tree.getChild(i);
        if (path.equals(tree.getTitle(i)))
          return child;
        child = findNode(child, path);
        if (child != null)
          return child;
      }
    }
    return null;
  }

  public static
  TocFragment newInstance(String selectedUrl) {
    TocFragment fragment = new TocFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    if (selectedUrl != null)
      args.putString("url", selectedUrl);
    return fragment;
  }

  Bitmap getFolderIcon() {
    if (folderIcon == null)
      folderIcon = BitmapFactory.decodeResource(
		        getResources(), DrawableIds.ic_folder);
    return folderIcon;
  }

  /**
   * Appends to url a key of type 1 holding the row's title, with flag 0 for a folder or 1 for a
   * document.
   */
  String buildItemUrl(String url, HistoryTree node, int position) {
    KeyBuilder keyBuilder = new KeyBuilder();
    keyBuilder.appendType((byte) 1);
    keyBuilder.appendName(node.getTitle(position));
    if (node.isFolder(position)) {
      keyBuilder.appendFlag((byte) 0);
    }
    else
      keyBuilder.appendFlag((byte) 1);
    url += "?" + keyBuilder.toString();
    return url;
  }

  void openItem(int position) {
    // The row is highlighted first; only String items, the built URLs, are passed to the host.
    adapter.setSelectedPosition(position);
    Object item = adapter.getItem(position);
    if (item instanceof String) {
      String url = (String) item;
      ((ActivityCallback) getActivity()).onEntryChosen(this, url);
    }
  }

  Bitmap getDocumentIcon() {
    if (documentIcon == null)
      documentIcon = BitmapFactory.decodeResource(
          getResources(), DrawableIds.ic_document);
    return documentIcon;
  }

  @Override
  public void applyQuery(String query) {
    if (adapter != null) {
      // Exact match against each row's URL, and no match clears the highlight. Before onCreate
      // creates the adapter, the query waits in pendingUrl for refreshAdapter.
      for (int i = 0; i < adapter.getCount(); i++)
        if (query.equals(adapter.getItem(i))) {
          adapter.setSelectedPosition(i);
          return;
        }
      adapter.setSelectedPosition(-1);
    }
    else
      pendingUrl = query;
  }

  /**
   * Returns true when the list has rows.
   */
  @Override
  public boolean hasItems() {
    ListView list = (ListView) getView().findViewById(android.R.id.list);
    return list.getAdapter().getCount() != 0;
  }

  void reloadEntries() {
    if (getView() == null)
      return;
    FragmentCallback host = (FragmentCallback) getActivity();
    if (!host.shouldRefresh(this))
      return;

    if (adapter.getCount() == 0)
      return;
    // skip the source header when several sources are shown
    int position;
    // With several sources row 0 is a header, so the first real entry is row 1.
    if (adapter instanceof FolderAdapter && ((FolderAdapter) adapter).hasMultipleSources())
      position = 1;
    else
      position = 0;
    openItem(position);
  }

  @Override
  public CategoryListAdapter getListAdapter() {
    return adapter;
  }

  @Override
  protected void refreshContent() {
    reloadEntries();
  }

  void refreshAdapter() {
    if (getView() == null)
      return;
    ListView list = (ListView) getView().findViewById(android.R.id.list);
    if (list == null)
      return;
    CategoryListAdapter adapter = (CategoryListAdapter) list.getAdapter();
    // For HistoryNodeAdapter this is also where its folder is found once its source has loaded.
    adapter.notifyObservers();

    if (pendingUrl != null) {
      // Applied after the notify so the search runs over the new rows.
      applyQuery(pendingUrl);
      pendingUrl = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ViewerController controller;

    // With no sources, the list is marked loaded at once and no load starts.
    if (!historyLoaded) {
      history = new ArrayList();
      controller = ViewerController.getInstance(getActivity());
      if (controller.getArticles() == null ||
          controller.getArticles().length == 0)
        historyLoaded = true;
      else {
        DictionaryLoadOperation op =
            new DictionaryLoadOperation(this, getActivity(), 0);
        controller.addHandler(op);
      }
    }

    String url = null;
    if (getArguments() != null)
      url = getArguments().getString("url");
    if (url == null)
      adapter = new FolderAdapter(this);
    else
      adapter = new HistoryNodeAdapter(this, url);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.history, container, false);
    ListView list = (ListView) view.findViewById(android.R.id.list);
    AdapterView.OnItemClickListener listener = new TocItemClickListener(
        this);
    list.setOnItemClickListener(listener);
    list.setAdapter(adapter);
    View emptyView = view.findViewById(android.R.id.empty);
    // The empty view is made invisible, so an empty list shows nothing.
    emptyView.setVisibility(View.INVISIBLE);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Picks up entries loaded while the fragment was stopped, and any pending query.
    refreshAdapter();
  }
}
