/*
 * Flattens the contents tree of every loaded source in TocFragment.history into one list. When
 * more than one source is loaded, each source comes after a disabled header row showing its title.
 * getCount, getItem, getItemViewType and getView all walk the sources in the same order, taking
 * each header and tree size off the position until it falls inside one.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.text.TextFormatter;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class FolderAdapter extends CategoryListAdapter {
  final TocFragment fragment;

  FolderAdapter(TocFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean isEmpty() {
    return TocFragment.history == null ||
        TocFragment.history.size() == 0;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    // Header rows (view type 2) can't be clicked; folder and document rows can.
    return getItemViewType(position) != 2;
  }

  boolean hasMultipleSources() {
    return TocFragment.history.size() > 1;
  }

  @Override
  public int getCount() {
    int count = 0;
    for (int i = 0; i < TocFragment.history.size(); i++) {
      if (hasMultipleSources())
        count++;
      // With two sources of 3 and 2 rows the count is 1+3+1+2 = 7; with a single source there are
      // no header rows.
      count += ((TocEntry) TocFragment.history.get(i)).tree.size();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    // For position 5 in that example, the first header takes it to 4 and the first tree's 3 rows
    // take it to 1. The second header takes it to 0, so the second tree's row 0 is returned.
    // Position 4 lands on the second header and returns null.
    for (int i = 0; i < TocFragment.history.size(); i++) {
      if (hasMultipleSources()) {
        if (position == 0)
          return null;
        position--;
      }
      TocEntry entry = (TocEntry) TocFragment.history.get(i);
      int size = entry.tree.size();
      if (position >= size)
        position -= size;
      else
        return fragment.buildItemUrl(
            entry.sourceUrl, entry.tree, position);
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    for (int i = 0; i < TocFragment.history.size(); i++) {
      if (hasMultipleSources()) {
        if (position == 0)
          return 2;
        position--;
      }
      TocEntry entry = (TocEntry) TocFragment.history.get(i);
      int size = entry.tree.size();
      if (position >= size)
        position -= size;
      else
        return entry.tree.isFolder(position) ? 1 : 0;
    }
    return -1;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);

    ImageView imageView = (ImageView) view.findViewById(ViewIds.icon);
    TextView textView = (TextView) view.findViewById(ViewIds.text);

    String text = null;
    Bitmap bitmap = null;

    for (int i = 0; i < TocFragment.history.size(); i++) {
      TocEntry entry = (TocEntry) TocFragment.history.get(i);
      if (hasMultipleSources()) {
        // A header row shows the source title in grey on a faint dark background, and its icon
        // bitmap stays null.
        if (position == 0) {
          text = entry.sourceTitle;
          textView.setTextColor(Color.rgb(153, 153, 153));
          view.setBackgroundColor(Color.argb(16, 0, 0, 0));
          break;
        }
        position--;
      }

      int size = entry.tree.size();
      if (position >= size)
        position -= size;
      else {
        text = entry.tree.getName(position);
        bitmap = entry.tree.isFolder(position) ?
            fragment.getFolderIcon() : fragment.getDocumentIcon();
        break;
      }
    }

    textView.setText(TextFormatter.format(text,
        MSDictApp.getTextOptions(fragment.getActivity())));
    imageView.setImageBitmap(bitmap);
    return view;
  }

  @Override
  public int getViewTypeCount() {
    return 3;
  }
}
