package com.google.android.gms.ads.c;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK's mediation interstitial adapter interface.
 */
public interface e {
	/** Request an interstitial. */
	void a(Context context, f listener, Bundle serverParameters, a_2 mediationAdRequest, Bundle mediationExtras);

	/** Show the interstitial. */
	void e();
}
