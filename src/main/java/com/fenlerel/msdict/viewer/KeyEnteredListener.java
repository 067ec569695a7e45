/*
 * Called by the key dialog after a key is accepted and the dialog dismissed.
 */
package com.fenlerel.msdict.viewer;

public interface KeyEnteredListener
{
	void onKeyEntered();
}
