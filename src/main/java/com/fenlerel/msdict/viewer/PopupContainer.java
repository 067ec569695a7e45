/*
 * Hosts the search results view as its single child over a semi-transparent black backdrop. The
 * container takes the full size of its measure spec. The child gets the width left after the side
 * inset, capped at a maximum width and height given in dp, and is laid out at that inset from the
 * left, flush with the top.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.graphics.Color;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

class PopupContainer extends ViewGroup {

  final SearchResultsFragment fragment;
  int sideInset = 64;

  int maxPopupWidth = 320;
  int maxPopupHeight = 480;

  public PopupContainer(SearchResultsFragment fragment, Context context, int sideInset) {
    super(context);
    this.fragment = fragment;
    this.sideInset = sideInset;
    // scale the maximum popup size from dp to pixels
    float d = getResources().getDisplayMetrics().density;
    // Rounded to the nearest pixel: at density 2.0, 320 dp becomes (int) 640.5 = 640 px.
    maxPopupWidth = (int)(d * maxPopupWidth + 0.5);
    maxPopupHeight = (int)(d * maxPopupHeight + 0.5);
    setBackgroundColor(Color.argb(144, 0, 0, 0));
  }

  View getChildView() {
    View view;
    if (getChildCount() == 0) {
      view = null;
    }
    else if (getChildCount() > 1) {
      // Only one child is supported; with a second one, measuring and layout throw.
      throw new RuntimeException("OPS");
    }
    else
      view = getChildAt(0);
    return view;
  }

  @Override
  public View focusSearch(View focused, int direction) {
    // Focus moves only among views inside the container, except that when nothing is found going
    // up, the search goes to the default handling beyond it.
    View target = FocusFinder.getInstance()
        .findNextFocus(this, focused, direction);
    if (target == null && direction == View.FOCUS_UP)
      target = super.focusSearch(focused, direction);
    return target;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top,
                          int right, int bottom) {
    View child = getChildView();
    if (child != null) {
      // In the container's own coordinates, the child starts sideInset in and is clipped to the
      // container's right and bottom edges.
      right = right - left;
      bottom = bottom - top;
      left = sideInset;
      top = 0;
      right = left + child.getMeasuredWidth() < right
          ? left + child.getMeasuredWidth() : right;
      bottom = top + child.getMeasuredHeight() < bottom
          ? top + child.getMeasuredHeight() : bottom;
      child.layout(left, top, right, bottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    View child = getChildView();
    if (child != null) {
      // At density 3 with a 1080 px parent and a 64 px inset, 1080 - 64 = 1016 is capped at 960
      // and measured exactly; the height is only an upper bound.
      width = width - sideInset;
      width = width > maxPopupWidth ? maxPopupWidth : width;
      height = height > maxPopupHeight ? maxPopupHeight : height;

      widthMeasureSpec =
          MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      heightMeasureSpec =
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
      child.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
