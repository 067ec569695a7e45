package com.fenlerel.msdict.viewer;

import java.util.ArrayList;

/**
 * A flashcard test: a deck of article links of the dictionary, the card being shown and the
 * answer given for each card.
 */
class FlashcardSession {

	static final int NOT_ANSWERED = 0;
	static final int CORRECT = 1;
	static final int INCORRECT = 2;

	/** One card: the word on its front, its article on its back. */
	class Card {
		final String link;
		boolean showingBack;
		int answer = NOT_ANSWERED;

		Card(String link) {
			this.link = link;
		}

		boolean isShowingBack() {
			return showingBack;
		}

		/** Turns the card, with the flip animation; ignored while a flip runs. */
		void setShowingBack(boolean back) {
			// Ignored while a flip runs, so showingBack and the side shown stay in step.
			if (showingBack != back && !activity.flipping) {
				showingBack = back;
				activity.turnCard(back);
			}
		}
	}

	final FlashcardActivity activity;
	/**
	 * Cards in deck order. position indexes this list and stays 0 while the list is empty.
	 */
	final ArrayList cards = new ArrayList();
	int position = 0;
	/** Number of cards the test has reached (an ended test counts only these). */
	int reached = 0;

	FlashcardSession(FlashcardActivity activity) {
		this.activity = activity;
	}

	void add(String link) {
		cards.add(new Card(link));
		// The first card counts as reached as soon as the deck has one.
		if (reached == 0) reached = 1;
	}

	int size() {
		return cards.size();
	}

	/** The card being shown, or null while the deck is empty. */
	Card getCard() {
		// position stays in range whenever the list is non-empty, because previous and next only
		// move within it.
		return cards.isEmpty() ? null : (Card) cards.get(position);
	}

	/**
	 * The title of the card being shown: always null, as a card learns its word only from its
	 * article, which FlashcardLoadCallback then shows on the front.
	 */
	String getCurrentArticle() {
		return null;
	}

	boolean hasPrevious() {
		return position > 0;
	}

	boolean hasNext() {
		return position + 1 < cards.size();
	}

	boolean previous() {
		if (!hasPrevious()) return false;
		position--;
		return true;
	}

	boolean next() {
		if (!hasNext()) return false;
		position++;
		// reached only grows: moving from position 0 to 4 and back to 2 leaves it at 5.
		reached = Math.max(reached, position + 1);
		return true;
	}

	/** Number of cards with the given answer. */
	int count(int answer) {
		int n = 0;
		for (int i = 0; i < cards.size(); i++) {
			if (((Card) cards.get(i)).answer == answer) n++;
		}
		return n;
	}
}
