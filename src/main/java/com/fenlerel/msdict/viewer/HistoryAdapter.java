/*
 * List adapter over the shared HistoryStore: the count comes from the store, and each row from the
 * base adapter gets the entry's display text, styled with the app typeface.
 */
package com.fenlerel.msdict.viewer;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.text.StyledText;

class HistoryAdapter extends CategoryListAdapter {
	final HistoryFragment fragment;
	
	HistoryAdapter(HistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		return HistoryStore.getInstance(fragment.getActivity()).size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class supplies or reuses the row; only its text view is filled here.
		View row = super.getView(position, convertView, parent);
		
		TextView text = (TextView)row.findViewById(R.id.text);
		
		Typeface typeface = MSDictApp.getTypeface(fragment.getActivity());

		text.setText(StyledText.create(HistoryStore.getInstance(fragment.getActivity()).get(position).getDisplayText(), typeface));
		return row;
	}
}
