package com.fenlerel.msdict.viewer;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.text.StyledText;

/**
 * Reads each row from the shared history store, so the rows always follow its current order.
 */
class HistoryAdapter extends CategoryListAdapter {
	final HistoryFragment f;
	
	HistoryAdapter(HistoryFragment f) {
		this.f = f;
	}
	
	@Override
	public int getCount() {
		return HistoryStore.getInstance(f.getActivity()).size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View w = super.getView(position, convertView, parent);
		
		TextView t = (TextView)w.findViewById(R.id.text);
		
		Typeface typeface = MSDictApp.getTypeface(f.getActivity());

		t.setText(StyledText.create(HistoryStore.getInstance(f.getActivity()).get(position).getDisplayText(), typeface));
		return w;
	}
}
