/*
 * Handler that picks a random dictionary when it is built and, on cancel, a random word index
 * within it.
 */
package com.fenlerel.msdict.viewer;

import java.util.Calendar;
import java.util.Random;

import com.fenlerel.msdict.viewer.core.BaseHandler;

class RandomArticleSource extends BaseHandler {
	String randomLink;
	Random random;
	
	static int currentDayKey() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_YEAR runs from 1 to 366, so each day gets its own key; day 40 of year Y gives
		// Y*366+40.
		return c.get(Calendar.YEAR) * 366 + c.get(Calendar.DAY_OF_YEAR);
	}
	
	RandomArticleSource(DictionaryInfo[] infos, Random r) {
		super(infos[r.nextInt(infos.length)].getPath());
		this.random = r;
	}
	
	@Override
	public void onCancel() {
		// A link is built only if the controller opened the chosen dictionary.
		if (getKey().equals(getController().getDictionaryUrl())) {
			randomLink = key + "?idx=" + random.nextInt(getController().getWordCount());
		}
	}
	
	public String getRandomLink() {
		return randomLink;
	}
}
