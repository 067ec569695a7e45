/*
 * Stand-in for the maker's ads and remove-ads helper library (not available). Ads are always
 * shown; removing them is offered, but the purchase can never be paid here, so it never takes
 * effect.
 */
package com.fenlerel.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Static ad state of the app: whether ads are shown and whether their removal can be bought.
 */
public final class AdsHelper {
	private static ActivityLifecycleListener listener;

	private AdsHelper() {
	}

	/** The activity that is told about changes of the ad state while it is started. */
	public static void setListener(ActivityLifecycleListener l) {
		listener = l;
	}

	/** Forgets the activity's listener once it stops. */
	public static void onActivityStopped(Activity activity) {
		if (listener == activity) {
			listener = null;
		}
	}

	/** Ads are shown, as no removal is ever paid. */
	public static boolean shouldShowAds(Context context) {
		return true;
	}

	/** Removal is offered (the menu shows it). */
	public static boolean canRemoveAds(Context context) {
		return true;
	}

	/** Would start the purchase; here it can't be paid, so it says so and ads stay. */
	public static void removeAds(Activity activity) {
		Toast.makeText(activity, "Removing ads can't be bought in this build.", Toast.LENGTH_LONG)
				.show();
	}

	/** A fresh start of the task: the listening activity shows its ads anew. */
	public static void reset() {
		if (listener != null) {
			listener.onAdsChanged();
		}
	}
}
