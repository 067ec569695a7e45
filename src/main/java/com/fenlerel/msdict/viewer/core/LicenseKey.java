package com.fenlerel.msdict.viewer.core;

/**
 * The product and site ids the dictionary list names for licensing.
 */
public class LicenseKey
{
	final int productId;
	final int siteId;

	/**
	 * Values are kept as given; the controller maps a missing key to 0.
	 */
	public LicenseKey(int productId, int siteId)
	{
		this.productId = productId;
		this.siteId = siteId;
	}

	public int getProductId()
	{
		return productId;
	}

	public int getSiteId()
	{
		return siteId;
	}
}
