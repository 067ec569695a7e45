/*
 * Deferred refresh for a list fragment. It runs refreshContent only while the fragment still has
 * an activity and that activity, cast to FragmentCallback, approves.
 */
package com.fenlerel.msdict.viewer;

class RefreshRunnable implements Runnable
{
	final BaseListFragment fragment;

	RefreshRunnable(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void run()
	{
		FragmentCallback activity = (FragmentCallback)fragment.getActivity();
		if (activity != null && activity.shouldRefresh(fragment)) {
			fragment.refreshContent();
		}
	}
}
