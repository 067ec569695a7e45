package com.fenlerel.msdict.viewer;

import java.util.Random;

/**
 * Picks the cards of a flashcard test: distinct random articles of a dictionary, chosen once its
 * word list is loaded.
 */
class FlashcardDeckTask extends RandomArticleSource {

	static final int DECK_SIZE = 10;

	final FlashcardActivity activity;

	FlashcardDeckTask(FlashcardActivity activity, DictionaryInfo[] infos, Random random) {
		super(infos, random);
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// No random link means no word list was loaded; the empty deck makes the activity finish.
		if (randomLink == null) {
			activity.onDeckLoaded(new String[0]);
			return;
		}
		int count = getController().getWordCount();
		// A dictionary with fewer words than DECK_SIZE gives a shorter deck, e.g. 7 words give 7
		// cards.
		int n = Math.min(DECK_SIZE, count);
		int[] picked = new int[n];
		String[] links = new String[n];
		for (int i = 0; i < n; i++) {
			int idx;
			boolean again;
			do {
				// Draws again until idx is unused. This ends because n never exceeds count.
				idx = random.nextInt(count);
				again = false;
				for (int j = 0; j < i; j++) {
					if (picked[j] == idx) again = true;
				}
			} while (again);
			picked[i] = idx;
			links[i] = key + "?idx=" + idx;
		}
		activity.onDeckLoaded(links);
	}
}
