/*
 * Stand-in for the legacy AdMob SDK (com.google.ads, not available): a banner view that shows a
 * plain "Ad" placeholder instead of fetching an ad from a server.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Banner view; loadAd shows the placeholder text and makes the view ready.
 */
public class AdView extends RelativeLayout {
	private final TextView label;
	private boolean ready = false;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		// The unit id names the ad slot at the ad server, which the stand-in does not call.
		float density = getResources().getDisplayMetrics().density;
		int height = (int) (adSize.getHeight() * density + 0.5f);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		setBackgroundColor(Color.rgb(224, 224, 224));

		label = new TextView(activity);
		label.setTextColor(Color.DKGRAY);
		label.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(label, params);
	}

	/** True once an ad (here the placeholder) has been loaded. */
	public boolean isReady() {
		return ready;
	}

	/**
	 * Ignores the request and sets ready at once, whereas the SDK fetches an ad asynchronously.
	 */
	public void loadAd(AdRequest request) {
		label.setText("Ad");
		ready = true;
	}
}
