package com.fenlerel.msdict.engine.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of the filter modes: keyword (prefix), fuzzy / wild card (matches), pattern. */
public class TextMatcherTest
{
	@Test
	public void prefixIgnoresCase()
	{
		assertTrue(TextMatcher.matchesPrefix("Banana", "bA"));
		assertFalse(TextMatcher.matchesPrefix("banana", "an"));
		// The prefix must fit inside the word: "ba" is not a prefix of "b".
		assertFalse(TextMatcher.matchesPrefix("b", "ba"));
	}

	@Test
	public void wildCardsCoverTheWholeWord()
	{
		assertTrue(TextMatcher.matches("Cherry", "c*"));
		assertTrue(TextMatcher.matches("cherry", "*e*"));
		assertFalse(TextMatcher.matches("cat", "*e*"));
		assertTrue(TextMatcher.matches("moon", "m??n"));
		// Each '?' is exactly one character, and the pattern must cover the whole word.
		assertFalse(TextMatcher.matches("moons", "m??n"));
		assertFalse(TextMatcher.matches("mon", "m??n"));
		// Repeated '*' act as one; a single '*' matches even the empty word.
		assertTrue(TextMatcher.matches("sun", "s**n"));
		assertTrue(TextMatcher.matches("", "*"));
	}

	@Test
	public void fuzzyAllowsMoreEditsForLongerQueries()
	{
		// up to 2 letters: exact only (as a word or its beginning)
		assertTrue(TextMatcher.matches("dog", "do"));
		assertFalse(TextMatcher.matches("dog", "dx"));
		// up to 5 letters: one letter dropped, inserted, changed or two swapped
		assertTrue(TextMatcher.matches("apple", "aple"));
		assertTrue(TextMatcher.matches("pear", "pearr"));
		assertTrue(TextMatcher.matches("lemon", "lemen"));
		assertTrue(TextMatcher.matches("house", "hosue"));
		// Two changed letters exceed the one edit allowed at five letters.
		assertFalse(TextMatcher.matches("lemon", "lxmxn"));
		// longer: two edits
		assertTrue(TextMatcher.matches("garden", "gadren"));
		assertTrue(TextMatcher.matches("orange", "oragne"));
		// Three changed letters exceed the two edits allowed beyond five letters.
		assertFalse(TextMatcher.matches("orange", "oxaxgx"));
		// a word's beginning within the edits matches too
		assertTrue(TextMatcher.matches("cherry", "chr"));
		// Three letters allow one edit, not three.
		assertFalse(TextMatcher.matches("cat", "xyz"));
	}

	@Test
	public void patternIsWildCardOrRegularExpression()
	{
		assertTrue(TextMatcher.matchesRegex("anything", "*"));
		assertTrue(TextMatcher.matchesRegex("River", "r*r"));
		// no special characters: the whole word
		assertFalse(TextMatcher.matchesRegex("banana", "b"));
		// Without special characters the pattern needs the exact word; there is no fuzzy matching
		// here.
		assertFalse(TextMatcher.matchesRegex("apple", "aple"));
		// a regular expression is found anywhere in the word, ignoring case
		assertTrue(TextMatcher.matchesRegex("Water", "^wa"));
		assertTrue(TextMatcher.matchesRegex("bread", "e.d$"));
		assertFalse(TextMatcher.matchesRegex("bread", "^e"));
		// no valid regular expression: taken as a wild card
		assertTrue(TextMatcher.matchesRegex("(tree", "(t*"));
		assertFalse(TextMatcher.matchesRegex("tree", "(t*"));
	}
}
