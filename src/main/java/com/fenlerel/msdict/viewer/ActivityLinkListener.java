/*
 * Lets the about dialog fragment respond to links: openLink starts a view intent for the parsed
 * URL through that fragment, while openMedia ignores its arguments.
 */
package com.fenlerel.msdict.viewer;

import android.content.Intent;
import android.net.Uri;

import com.fenlerel.msdict.viewer.views.LinkListener;

class ActivityLinkListener implements LinkListener
{
	final AboutDialogFragment activity;

	ActivityLinkListener(AboutDialogFragment activity)
	{
		this.activity = activity;
	}

	public void openMedia(String url, String media)
	{
	}

	public void openLink(String url)
	{
		Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(linkIntent);
	}
}
