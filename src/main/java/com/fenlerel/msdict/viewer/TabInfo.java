/*
 * Holds the owning adapter and the fragment class and arguments that TabPagerAdapter.getItem uses
 * to create a tab's page.
 */
package com.fenlerel.msdict.viewer;

import android.os.Bundle;

final class TabInfo {
	final TabPagerAdapter owner;
	final Class clazz;
	final Bundle args;

	TabInfo(final TabPagerAdapter owner, final Class clazz, final Bundle args) {
		this.owner = owner; 
		this.clazz = clazz;
		this.args = args;
	}
}
