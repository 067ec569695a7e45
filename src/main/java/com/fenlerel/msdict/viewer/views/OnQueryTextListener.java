package com.fenlerel.msdict.viewer.views;

/**
 * Query text listener of the search view.
 */
public interface OnQueryTextListener extends com.actionbarsherlock.widget.SearchView.OnQueryTextListener
{
}
