package com.fenlerel.msdict.viewer;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.dictionary.index.HistoryTree;

/**
 * One loaded source of the table of contents: its URL, title and the tree built from the result.
 */
class TocEntry {

  String sourceUrl;
  String sourceTitle;
  HistoryTree tree;

  TocEntry(TocFragment fragment, String url, String title, DocumentNode root) {
    this.sourceUrl = url;
    this.sourceTitle = title;
    // Each source gets its own HistoryTree over the root that source loaded.
    tree = new HistoryTree(root);
  }
}
