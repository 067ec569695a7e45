/*
 * Loads the contents of each article source in turn into TocFragment's static history list, with
 * one handler at a time. Each handler requests its source's locate URL, and onResult stores a
 * TocEntry. onCancel then either chains a handler for the next index or, after the last source,
 * marks loading done and reopens the fragment's first entry.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;
import com.fenlerel.msdict.viewer.core.ViewerController;

class DictionaryLoadOperation extends BaseHandler {
  final TocFragment fragment;
  boolean failed = false;
  int index;

  DictionaryLoadOperation(TocFragment fragment, Context context, int index) {
    super(ViewerController.getInstance(context).getArticles()[index].getUrl() +
          "?special&locate&idx=0");
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public void onCancel() {
    fragment.refreshAdapter();

    if (!failed) {
      index++;
      if (index >= getController().getArticles().length) {
        TocFragment.historyLoaded = true;
        fragment.reloadEntries();
      }
      else {
        DictionaryLoadOperation op =
          new DictionaryLoadOperation(fragment, getContext(), index);
        getController().addHandler(op);
      }
    }
  }

  @Override
  public void onResult(String title, DocumentNode contents, String link) {
    TocEntry entry =
        new TocEntry(fragment, getController().getDictionaryUrl(),
                         getController().getDictionaryTitle(), contents);
    TocFragment.history.add(entry);
  }

  @Override
  public void onError(Throwable error) {
    // A failed source stops the chain in onCancel, so later sources are not queued and
    // historyLoaded stays false.
    failed = true;
    super.onError(error);
  }
}
