/*
 * Stand-in for the legacy AdMob SDK (com.google.ads, not available): banner sizes.
 */
package com.google.ads;

/**
 * Size of a banner in dp; a width of -1 fills the screen width.
 */
public class AdSize {
	/** Full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
