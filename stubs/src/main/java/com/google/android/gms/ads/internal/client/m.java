package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Google Mobile Ads SDK's client singleton: it gives this device's id for test ads,
 * derived from the device's ANDROID_ID.
 */
public final class m {
	private static final m INSTANCE = new m();

	public static m a() {
		return INSTANCE;
	}

	/** This device's id for test ads: the MD5 of its ANDROID_ID, in upper-case hex. */
	public String a(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
