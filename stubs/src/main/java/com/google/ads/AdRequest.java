/*
 * Stand-in for the legacy AdMob SDK (com.google.ads, not available): a request for one ad.
 */
package com.google.ads;

/**
 * A request for an ad; the stand-in carries no targeting.
 */
public class AdRequest {
	public AdRequest() {
	}
}
