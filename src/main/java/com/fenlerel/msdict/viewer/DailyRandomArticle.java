/*
 * Word-of-the-day handler: after the base class picks a link on cancel, the link goes to the
 * fragment's host activity, if the fragment is still attached.
 */
package com.fenlerel.msdict.viewer;

import java.util.Random;

class DailyRandomArticle extends RandomArticleSource {
	final ExtrasFragment fragment;
	
	DailyRandomArticle(ExtrasFragment fragment, DictionaryInfo[] infos, Random r) {
		super(infos, r);
		
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		super.onCancel();

		if (randomLink != null) {
			ActivityCallback c = (ActivityCallback)fragment.getActivity();

			if (c != null) {
				c.onEntryChosen(fragment, randomLink);
			}
		}
	}
}
