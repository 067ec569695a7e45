/*
 * Lists the children of one folder in one source's contents tree, chosen by a key that is parsed
 * into a dictionary name and a node path. The folder is not known when the adapter is built. Until
 * it is found, each notifyObservers call looks in TocFragment.history for the entry whose source
 * URL matches the dictionary name and finds the path with TocFragment.findNode, so the list stays
 * empty until that source has loaded.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.dictionary.index.HistoryTree;
import com.fenlerel.msdict.dictionary.index.link.KeyParser;
import com.fenlerel.msdict.dictionary.index.link.LinkParts;
import com.fenlerel.msdict.viewer.text.TextFormatter;

class HistoryNodeAdapter extends CategoryListAdapter {
  final TocFragment fragment;

  HistoryTree node;
  String nodePath;
  String dictionaryName;

  HistoryNodeAdapter(TocFragment fragment, String key) {
    this.fragment = fragment;
    LinkParts link = LinkParts.parse(key);
    dictionaryName = link.getDictionary();
    nodePath = KeyParser.parse(link.getKey()).getNodePath();
  }

  @Override
  public boolean isEmpty() {
    return node == null || node.size() == 0;
  }

  @Override
  public void notifyObservers() {
    // Once found, the node is kept, so later loads never replace it; the URL match ignores case.
    if (node == null) {
      for (int i = 0; i < TocFragment.history.size(); i++) {
        TocEntry entry = (TocEntry) TocFragment.history.get(i);
        if (entry.sourceUrl.equalsIgnoreCase(dictionaryName)) {
          node = TocFragment.findNode(entry.tree, nodePath);
          break;
        }
      }
    }
    super.notifyObservers();
  }

  @Override
  public int getCount() {
    return node == null ? 0 : node.size();
  }

  @Override
  public Object getItem(int position) {
    // Item URLs are built on the dictionary name from the key, not on the entry's stored URL.
    return fragment.buildItemUrl(dictionaryName, node, position);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    ImageView imageView = (ImageView) view.findViewById(ViewIds.icon);
    TextView textView = (TextView) view.findViewById(ViewIds.text);

    textView.setText(TextFormatter.format(
        node.getName(position), MSDictApp.getTextOptions(fragment.getActivity())));

    // The icon is picked by the folder flag and decoded from resources on every getView call.
    int drawableId;
    if (node.isFolder(position))
      drawableId = DrawableIds.ic_folder;
    else
      drawableId = DrawableIds.ic_document;
    Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(),
        drawableId);
    imageView.setImageBitmap(bitmap);
    return view;
  }
}
