/*
 * Base list adapter with no rows of its own. It tracks one selected position and an expanded flag,
 * and draws a pointer beside the selected row. Its setters call onChanged on every registered
 * observer, so attached lists redraw when the selection or expansion changes.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.HashSet;
import java.util.Set;

class CategoryListAdapter implements ListAdapter
{
	private boolean expanded = false;

	private boolean pointersVisible = false;

	/**
	 * -1 means no row is selected; setSelectedPosition notifies only when the value actually
	 * changes.
	 */
	int selectedPosition = -1;

	Set observers = new HashSet();

	void setSelectedPosition(int newPos)
	{
		if (selectedPosition != newPos) {
			selectedPosition = newPos;
			notifyObservers();
		}
	}

	void setExpanded(boolean ex)
	{
		expanded = ex;
		notifyObservers();
	}

	boolean isExpanded()
	{
		return expanded;
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	int getSelectedPosition()
	{
		return selectedPosition;
	}

	void setPointersVisible(boolean visible)
	{
		pointersVisible = visible;
	}

	void notifyObservers()
	{
		// The observers are copied first, so an observer that registers or unregisters during
		// onChanged does not disturb the loop.
		Object[] obs = observers.toArray();
		if (obs != null) {
			for (int i = 0; i < obs.length; i++) {
				((DataSetObserver)obs[i]).onChanged();
			}
		}
	}

	public int getCount()
	{
		return 0;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getItemViewType(int position)
	{
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View root = convertView;
		if (root == null) {
			root = View.inflate(parent.getContext(), LayoutIds.icon_text_list_item, null);
		}

		// With pointers shown, only the selected row shows its pointer and, on Honeycomb and
		// later, is drawn activated while the list is not expanded. Other rows hide the pointer
		// but keep its space.
		if (pointersVisible) {
			View imageView = root.findViewById(ViewIds.category_pointer);
			if (getSelectedPosition() == position) {
				imageView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					root.setActivated(!isExpanded());
				}
			} else {
				imageView.setVisibility(View.INVISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					root.setActivated(false);
				}
			}
		}

		return root;
	}

	public int getViewTypeCount()
	{
		return 1;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	public boolean isEmpty()
	{
		return getCount() == 0;
	}

	public boolean isEnabled(int position)
	{
		return true;
	}

	public void registerDataSetObserver(DataSetObserver observer)
	{
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		observers.remove(observer);
	}
}
