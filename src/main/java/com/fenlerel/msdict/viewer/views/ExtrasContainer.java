/*
 * Builds a vertical list of tappable rows at runtime. Each addItem call appends an optional
 * one-pixel divider, then a row holding a 48dp icon beside a stacked title and description, and
 * returns the row so the caller can attach a click listener. Sizes go through dp so they scale
 * with screen density.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The list of the Extras screen: rows with an icon, a title and an optional description.
 */
public class ExtrasContainer extends LinearLayout
{
	public ExtrasContainer(Context context)
	{
		this(context, null);
	}

	public ExtrasContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	int dp(int value)
	{
		// Converts density-independent pixels to pixels and truncates the result; at a density of
		// 2.0, dp(8) gives 16.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Adds a row and returns it, so the caller can set its click listener.
	 *
	 * @param separated whether a divider line separates the row from the one above
	 */
	public View addItem(String title, String description, Bitmap icon, boolean separated)
	{
		Context context = getContext();
		if (separated)
		{
			View divider = new View(context);
			// A translucent grey with alpha 0x33 over 0x888888, so the divider tints whatever
			// background lies beneath it.
			divider.setBackgroundColor(0x33888888);
			addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(dp(64));
		row.setPadding(dp(8), dp(8), dp(8), dp(8));
		row.setClickable(true);
		row.setFocusable(true);
		TypedArray ta = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.selectableItemBackground });
		row.setBackgroundDrawable(ta.getDrawable(0));
		// The styled attribute array must be recycled once the drawable has been read from it.
		ta.recycle();

		ImageView iconView = new ImageView(context);
		iconView.setImageBitmap(icon);
		LayoutParams lp = new LayoutParams(dp(48), dp(48));
		lp.rightMargin = dp(12);
		row.addView(iconView, lp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		titleView.setText(title);
		texts.addView(titleView);
		if (description != null)
		{
			TextView descriptionView = new TextView(context);
			descriptionView.setTextAppearance(context, android.R.style.TextAppearance_Small);
			descriptionView.setText(description);
			texts.addView(descriptionView);
		}
		// Width 0 with weight 1 lets the text column take all the width that the icon and its
		// margin leave.
		row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}
}
