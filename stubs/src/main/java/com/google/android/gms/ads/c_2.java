package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size, in dp.
 */
public final class c_2 {
	private final int width, height;

	public c_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The height. */
	public int a() {
		return height;
	}

	/** The width. */
	public int b() {
		return width;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
