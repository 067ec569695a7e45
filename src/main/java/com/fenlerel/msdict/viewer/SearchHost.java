/*
 * Callbacks the search results UI needs from its hosting activity.
 */
package com.fenlerel.msdict.viewer;

public interface SearchHost {

  public void setSearchLanguage(String language);

  public void dismissPopup();
}
