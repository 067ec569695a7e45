package com.fenlerel.msdict.viewer;

/**
 * Links of the "more products" extras item, tried in order until one opens. A null array hides
 * the item and the about box's "more products" texts; an empty array hides only the item.
 */
final class MoreProducts {

	/**
	 * Not final, so it can be replaced, or set to null to hide the item and the about box texts.
	 */
	static String[] links = { "https://www.example.com/dictionaries" };

	private MoreProducts() {
	}
}
