/*
 * Forwards a language change to the host activity, then reapplies the last query, if any, so the
 * highlighted row is worked out again.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.viewer.views.LanguageChangeListener;

class SearchLanguageListener implements LanguageChangeListener {

  final SearchResultsFragment fragment;

  SearchLanguageListener(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLanguageChanged(String language) {
    ((SearchHost) fragment.getActivity()).setSearchLanguage(language);
    if (fragment.query != null)
      fragment.applyQuery(fragment.query);
  }
}
