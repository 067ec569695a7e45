package com.fenlerel.msdict.viewer;

import com.fenlerel.markup.Node;
import com.fenlerel.msdict.dictionary.index.HistoryTree;

/**
 * One loaded source: its URL, title and the history tree built from the result.
 */
class HistoryEntry {

  final HistoryFragment2 fragment;
  String sourceUrl;
  String sourceTitle;
  HistoryTree tree;

  HistoryEntry(HistoryFragment2 fragment, String url, String title, Node root) {
    this.fragment = fragment;
    this.sourceUrl = url;
    this.sourceTitle = title;
    tree = new HistoryTree(root);
  }
}
