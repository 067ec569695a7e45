/*
 * Stand-in for the maker's ads helper library (not available): the listener through which the
 * helper tells the activity that the ad state changed.
 */
package com.fenlerel.ads;

/**
 * Registered with {@link AdsHelper#setListener}; told when ads are to be shown or hidden anew.
 */
public interface ActivityLifecycleListener {
	void onAdsChanged();
}
