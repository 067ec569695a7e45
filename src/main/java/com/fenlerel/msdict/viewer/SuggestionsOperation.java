/*
 * Collects search suggestions from one article source for a SuggestionsTask, then passes the task
 * on to the next source. onProgress adds the run of words that start with the lowercased query,
 * and onResult adds each link node of the returned document. onCancel advances the task: after the
 * last source it notifies threads waiting on the task, and otherwise it queues a new operation.
 */
package com.fenlerel.msdict.viewer;

import android.util.Log;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;

class SuggestionsOperation extends BaseHandler {

  SuggestionsTask task;

  SuggestionsOperation(SuggestionsTask task) {
    super(task.getUrl());
    this.task = task;
  }

  @Override
  public void onCancel() {
    Log.d("MSDict", "SuggestionsOperation.operationCompleted()");
    super.onCancel();
    task.advance();
    if (task.getCurrentUrl() == null)
      synchronized (task) {
        task.notify();
      }
    else {
      SuggestionsOperation op = new SuggestionsOperation(task);
      getController().addHandler(op);
    }
  }

  @Override
  public void onProgress(int position) {
    // At most the current row count plus 5 are added per call: with 3 rows, up to 8 new
    // suggestions, and duplicates don't count.
    int buffer = task.getCursor().getCount() + 5;
    int added = 0;

    while (position < getController().getWordCount() && added < buffer) {
      String title = getController().getWord(position);
      if (title == null)
        break;
      title = title.toLowerCase();
      if (!title.startsWith(task.getQuery()))
        break;
      String url = task.getCurrentUrl() + "?idx=" + Integer.toString(position);
      if (task.addSuggestion(title, url))
        added++;
      position++;
    }
  }

  @Override
  public void onResult(String key, DocumentNode result, String output) {
    // Only link nodes become suggestions.
    for (DocumentNode node = result; node != null; node = node.getNext())
      if (node.getType() == DocumentNode.LINK) {
        String index = node.getProperty(1);
        String url = task.getCurrentUrl() + index;
        String suggestion = SearchSugguestionsProvider
            .extractSuggestionText(node);
        task.addSuggestion(suggestion, url);
      }
  }

  @Override
  public void onError(Throwable error) {
    // errors are ignored
  }
}
