package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial. No ad is fetched: a load with a unit id
 * succeeds, and showing it reports it opened, then closed a few seconds later, as a person
 * dismissing it would.
 */
public class e_2 {
	public static final long SHOWN_MILLIS = 3000;
	public String adUnitId;
	public b_2 request;
	private boolean loaded;
	private a_2 listener = new a_2();

	public e_2(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
		adUnitId = unitId;
	}

	/** Sets the listener. */
	public void a(a_2 adListener) {
		listener = adListener;
	}

	/** Loads the interstitial with a request. */
	public void a(b_2 adRequest) {
		Log.i("Ads", "interstitial load: unit=" + adUnitId + " request: " + adRequest);
		// Without a unit id this stub reports an invalid request, while the Mobile Ads SDK throws
		// IllegalStateException.
		if (adUnitId == null || adUnitId.isEmpty()) {
			listener.a(d_2.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		request = adRequest;
		loaded = true;
		listener.a();
	}

	/** Shows the interstitial when it is loaded; it closes later, never from inside this call. */
	public void b() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("Ads", "interstitial shown: unit=" + adUnitId);
		listener.c();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("Ads", "interstitial closed: unit=" + adUnitId);
				listener.b();
			}
		}, SHOWN_MILLIS);
	}

	/** Whether an ad is loaded and not yet shown. */
	public boolean c() {
		return loaded;
	}
}
