/*
 * Stand-in for the legacy AdMob SDK (com.google.ads, not available): banner sizes.
 */
package com.google.ads;

/**
 * Height of a banner in dp; the banner fills the screen width.
 */
public class AdSize {
	/** Full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		// Always 50 here, whereas the SDK's smart banner height depends on the screen.
		return height;
	}
}
