/*
 * Shows the user guide page from the app's assets in a WebView that fills the activity.
 */
package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows the user guide (asset userguide/userguide.html).
 */
public class UserGuideActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringResources.title_user_guide);
		WebView view = new WebView(this);
		setContentView(view);
		view.loadUrl("file:///android_asset/userguide/userguide.html");
	}
}
