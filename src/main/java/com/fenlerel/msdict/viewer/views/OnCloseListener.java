package com.fenlerel.msdict.viewer.views;

/**
 * Close listener of the search view.
 */
public interface OnCloseListener extends com.actionbarsherlock.widget.SearchView.OnCloseListener
{
}
