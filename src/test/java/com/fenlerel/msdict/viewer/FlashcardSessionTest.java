/*
 * Unit test of FlashcardSession without Android: five links are added and answered while moving
 * forward and back, checking that reached holds the furthest card and that count tallies answers
 * across all cards.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A flashcard test's rules: it is scored over the cards it reached, whatever the way back. */
public class FlashcardSessionTest
{
	@Test
	public void scoresCountTheCardsReachedAndStayAfterGoingBack()
	{
		FlashcardSession session = new FlashcardSession(null);
		for (int i = 0; i < 5; i++)
			session.add("//sample?idx=" + i);
		assertEquals(1, session.reached);
		// previous() returns false on the first card.
		assertFalse(session.previous());
		session.getCard().answer = FlashcardSession.CORRECT;
		session.next();
		session.next();
		session.getCard().answer = FlashcardSession.INCORRECT;
		session.previous();
		// Back on card 2 it is answered right; card 1 right, card 3 wrong and card 2 right give 2
		// correct, 1 incorrect, with 3 reached.
		session.getCard().answer = FlashcardSession.CORRECT;
		assertEquals(3, session.reached);
		assertEquals(2, session.count(FlashcardSession.CORRECT));
		assertEquals(1, session.count(FlashcardSession.INCORRECT));

		// next() returns false on the last card, which ends the loop.
		while (session.next())
			;
		assertEquals(5, session.reached);
		assertEquals("//sample?idx=4", session.getCard().link);
	}
}
