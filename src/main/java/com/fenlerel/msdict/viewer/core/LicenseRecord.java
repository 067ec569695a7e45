package com.fenlerel.msdict.viewer.core;

/**
 * The licence state of one product and site: unlocked or not, and when its trial ends.
 */
class LicenseRecord
{
	int productId;
	int siteId;
	/**
	 * A new record starts with enabled false and expiry 0.
	 */
	boolean enabled;
	/** End of the trial, in milliseconds since the epoch. */
	long expiry;

	LicenseRecord(int productId, int siteId)
	{
		this.productId = productId;
		this.siteId = siteId;
	}
}
