package com.fenlerel.about;

/**
 * Gives the about-box image for a dictionary or product name.
 */
public interface AboutInfoProvider
{
	/**
	 * The argument may be either a dictionary name or a product name.
	 */
	AboutInfo getAboutInfo(String dictName);
}
