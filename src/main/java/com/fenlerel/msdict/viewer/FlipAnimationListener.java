/*
 * Drives a two-stage card flip. The first stage runs with continueFlip set; when it ends, the
 * title and article views swap visibility and a second stage turns from 90 or -90 degrees back to
 * 0 with a listener that stops there. The activity's flipping flag is set at each stage's start
 * and cleared at its end.
 */
package com.fenlerel.msdict.viewer;

import android.view.View;
import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener {
	final FlashcardActivity activity;
	
	private boolean continueFlip;
	
	FlipAnimationListener(FlashcardActivity activity, boolean continueFlip) {
		this.activity = activity;
		this.continueFlip = continueFlip;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		activity.flipping = false;

		if (continueFlip) {
			if (activity.articleView.getVisibility() == View.GONE) {
				activity.titleView.setVisibility(View.GONE);
				activity.articleView.setVisibility(View.VISIBLE);
				
				activity.flip(-90, 0, new FlipAnimationListener(activity, false));
			} else {
				activity.articleView.setVisibility(View.GONE);
				activity.titleView.setVisibility(View.VISIBLE);
				
				activity.flip(90, 0, new FlipAnimationListener(activity, false));
			}
			
		}
	}

	@Override
	public void onAnimationRepeat(Animation a) {}

	@Override
	public void onAnimationStart(Animation a) {
		activity.flipping = true;
	}
}
