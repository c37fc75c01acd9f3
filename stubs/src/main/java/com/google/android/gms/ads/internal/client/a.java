package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the Google Mobile Ads SDK's click-listener interface, which ad listeners implement.
 */
public interface a {
}
