/*
 * Gathers suggestions for one query from every article source into a MatrixCursor with the
 * provider's columns. run queues a SuggestionsOperation for the first source, or only notifies
 * waiters on this task when there is none. Each operation advances index and chains the next, so
 * index names the source being searched. The query is kept lowercased for prefix matching and
 * encoded as a name key for the request URL.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenlerel.msdict.dictionary.index.link.KeyBuilder;
import com.fenlerel.msdict.viewer.core.ViewerController;

class SuggestionsTask implements Runnable {
  SearchSugguestionsProvider provider;
  MatrixCursor cursor;
  int index;
  String lowerQuery;
  String encodedQuery;

  public SuggestionsTask(SearchSugguestionsProvider provider, String query) {
    this.provider = provider;
    cursor = new MatrixCursor(SearchSugguestionsProvider.COLUMNS);
    index = 0;
    lowerQuery = query.toLowerCase();

    KeyBuilder keyBuilder = new KeyBuilder();
    keyBuilder.appendFlag((byte) 0);
    keyBuilder.appendName(query);
    this.encodedQuery = keyBuilder.toString();
  }

  public String getCurrentUrl() {
    ArticleSource[] sources = ViewerController.getInstance(
        provider.getContext()).getArticles();
    // Null means every source has been searched, which ends the chain.
    if (sources == null || index >= sources.length)
      return null;
    return sources[index].getUrl();
  }

  boolean addSuggestion(String suggestion, String url) {
    ViewerController controller = ViewerController.getInstance(
        provider.getContext());

    // A suggestion is rejected when a row already holds the same text for the same dictionary
    // title; the same word from another dictionary is kept.
    if (cursor.moveToFirst()) {
      int firstColumn = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
      int secondColumn = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
      do {
        if (cursor.getString(firstColumn).equals(suggestion) &&
            cursor.getString(secondColumn).equals(
                controller.getDictionaryTitle()))
          return false;
      }
      while (cursor.moveToNext());
    }

    // The row id is the row count before adding, so ids run 0, 1, 2 and so on.
    String[] row = new String[] {
        Long.toString(cursor.getCount()),
        suggestion,
        controller.getDictionaryTitle(),
        url
    };
    cursor.addRow(row);
    return true;
  }

  public String getUrl() {
    return getCurrentUrl() + "?" + encodedQuery;
  }

  public String getQuery() {
    return lowerQuery;
  }

  Cursor getCursor() {
    // addSuggestion's duplicate scan leaves the cursor past its last row; hand it over unread
    cursor.moveToPosition(-1);
    return cursor;
  }

  void advance() {
    index++;
  }

  @Override
  public void run() {
    if (getCurrentUrl() == null)
      synchronized (this) {
        notify();
      }
    else {
      SuggestionsOperation op = new SuggestionsOperation(this);
      ViewerController controller =
        ViewerController.getInstance(provider.getContext());
      controller.addHandler(op);
    }
  }
}
