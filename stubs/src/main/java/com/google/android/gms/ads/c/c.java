package com.google.android.gms.ads.c;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.c_2;

/**
 * Stand-in for the Google Mobile Ads SDK's mediation banner adapter interface.
 */
public interface c {
	/** Destroy. */
	void a();

	/** Request a banner. */
	void a(Context context, d listener, Bundle serverParameters, c_2 adSize, a_2 mediationAdRequest, Bundle mediationExtras);

	/** Pause. */
	void b();

	/** Resume. */
	void c();

	/** The banner view. */
	View d();
}
