package com.fenlerel.msdict.viewer.views;

/**
 * Told when the language searched in changes.
 */
public interface LanguageChangeListener
{
	/**
	 * SearchResultsView never calls this, as it offers no choice of language.
	 */
	void onLanguageChanged(String language);
}
