package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener: every event is an empty method to override.
 */
public class a_2 {
	/** The ad loaded. */
	public void a() {
	}

	/** The ad failed to load, with an error code. */
	public void a(int errorCode) {
	}

	/** The ad closed. */
	public void b() {
	}

	/** The ad opened. */
	public void c() {
	}

	/** The user left the application. */
	public void d() {
	}

	/** The ad was clicked. */
	public void e() {
	}
}
