/*
 * Callbacks FilterTask uses to report each match and the end of a scan.
 */
package com.fenlerel.msdict.viewer;

public interface SearchListener {
	public void	onMatchFound();
	
	public void onSearchFinished();

}
