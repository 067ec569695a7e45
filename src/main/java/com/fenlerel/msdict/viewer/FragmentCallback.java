/*
 * Lets the hosting activity decide whether a list fragment's scheduled refresh should run.
 */
package com.fenlerel.msdict.viewer;

public interface FragmentCallback
{
	boolean shouldRefresh(BaseListFragment fragment);
}
