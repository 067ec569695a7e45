package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * Connects the action bar tabs with a ViewPager showing one fragment per tab
 * and keeps the selected tab and the current page in sync.
 */
public class TabPagerAdapter extends FixedFragmentStatePagerAdapter implements
		ViewPager.OnPageChangeListener, ActionBar.TabListener {
	private final Context context;
	private final ActionBar actionBar;
	private final ViewPager pager;
	/**
	 * One TabInfo per tab, in the same order as the action bar tabs and the pager positions.
	 */
	private final ArrayList tabs = new ArrayList();
	/**
	 * Set while syncTabSelection changes the tab, so onTabSelected does not move the pager or pop
	 * the back stack.
	 */
	boolean suppressTabSelect = false;

	final MainActivity activity;

	Fragment currentFragment;

	public TabPagerAdapter(final MainActivity mainActivity, final SherlockFragmentActivity activity,	final ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.activity = mainActivity;
		this.context = activity;
		this.actionBar = activity.getSupportActionBar();
		this.pager = pager;
		// The adapter listens to its own pager so page swipes update the selected tab.
		this.pager.setAdapter(this);
		this.pager.setOnPageChangeListener(this);
	}

	Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Adds a tab that will instantiate the specified class with the
	 * specified arguments.
	 * 
	 * @param tab
	 *            Tab with title and icon already set.
	 * @param clazz
	 *            The fragment class to instantiate in the tab.
	 * @param args
	 *            Arguments that fragment instantiation should be used with.
	 */
	public void addTab(final ActionBar.Tab tab, final Class clazz,
			final Bundle args) {
		// The tab carries its TabInfo as tag and this adapter as listener; the tab list and pager
		// count grow together.
		final TabInfo info = new TabInfo(this, clazz, args);
		tab.setTag(info);
		tab.setTabListener(this);
		tabs.add(info);
		actionBar.addTab(tab);
		notifyDataSetChanged();
	}
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
		// Only in tabs mode, since selecting a navigation item has a different meaning in other
		// modes.
		if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			actionBar.setSelectedNavigationItem(position);
		}
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

	/*
	 * Shows or hides the tabs; when shown, the selected tab follows the current page
	 */
	void syncTabSelection(final boolean showTab) {
		// Hiding the tabs changes only the navigation mode; the pager keeps its page.
		if (!showTab) {
			activity.getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
		} else {
			/*
			 * Synchronize the navigation mode, the tab selection and the
			 * current pager view.
			 */
			suppressTabSelect = true;
			final ActionBar bar = activity.getSupportActionBar();

			if (bar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
				bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			}

			if (bar.getSelectedNavigationIndex() != pager.getCurrentItem()) {
				bar.setSelectedNavigationItem(pager.getCurrentItem());

			}

			// Reset only after both changes, since each can fire onTabSelected.
			suppressTabSelect = false;
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(final int position) {
		final TabInfo info = (TabInfo) tabs.get(position);
		// A new fragment is built on every call from the stored class name and arguments.
		return Fragment.instantiate(context, info.clazz.getName(), info.args);
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// Tab events arriving while the activity is not resumed (as while onCreate adds the tabs, or
		// a recreated activity restores its back stack) are ignored.
		if (!activity.isActivityResumed()) {
			return;
		}

		if (suppressTabSelect) {
			return;
		}

		final int selectedIndex = activity.getSupportActionBar()
				.getSelectedNavigationIndex();

		// The page change is animated only when the layout is not multi-pane.
		pager.setCurrentItem(selectedIndex, !activity.multiPane);

		/*
		 * Clear the back stack by popping everything up to and including the first entry.
		 */
		final FragmentManager fragmentManager = activity
				.getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Popping inclusive from the first entry empties the whole stack, so the new tab
			// starts at its root.
			fragmentManager.popBackStackImmediate(fragmentManager
					.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		/*
		 * Hide an active contextual action bar
		 */
		if (activity.actionMode != null) {
			// Cleared even when null, so the field never keeps a finished mode.
			activity.actionMode.finish();
		}

		activity.actionMode = null;
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position,
			final Object object) {
		super.setPrimaryItem(container, position, object);

		// Acts only when the primary page actually changes, not on each repeated call.
		if (currentFragment != object) {
			final boolean firstCall = currentFragment == null;

			currentFragment = (Fragment) object;

			if (object instanceof BaseListFragment) {
				final BaseListFragment blFragment = (BaseListFragment) object;
				blFragment.scheduleRefresh();
				activity.updateCategoryBackground(blFragment);
			}
			
			// The action bar is updated only the first time a fragment becomes primary.
			if (firstCall) {
				activity.updatePanes();
			}
		}
	}

}
