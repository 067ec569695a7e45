/*
 * A ViewPager whose touch handling hangs on one flag, true by default, so paging by swipe can be
 * switched off while the pager keeps running.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the category tabs; swiping between pages can be turned off.
 */
public class CategoryPager extends ViewPager
{
	boolean swipesEnabled = true;

	public CategoryPager(Context context)
	{
		super(context);
	}

	public CategoryPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setSwipesEnabled(boolean enabled)
	{
		swipesEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When disabled, the superclass never sees the event, so child views keep getting touches
		// and no drag can begin.
		return swipesEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return swipesEnabled && super.onTouchEvent(ev);
	}
}
