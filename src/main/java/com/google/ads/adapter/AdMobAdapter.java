package com.google.ads.adapter;

import android.os.Bundle;

/**
 * The adapter the ad SDK creates by class name: the extras that travel with a request are a copy of
 * the first bundle given, or an empty one.
 */
public class AdMobAdapter extends AdMobMediationAdapter {

  @Override
  protected Bundle buildExtras(Bundle customEventExtras, Bundle mediationExtras) {
    // The bundle is copied, so later changes to the caller's bundle never reach the request.
    // mediationExtras is ignored.
    return customEventExtras == null ? new Bundle() : new Bundle(customEventExtras);
  }
}
