/*
 * Adapts a mediation caller to the ads library for two formats: each load method builds a library
 * object into bannerAd or interstitialAd, sets its unit id from the "pubid" extra, wraps the
 * caller's listener in a nested relay, and starts loading with a request from buildAdRequest.
 * Subclasses supply only buildExtras, whose bundle goes on every request. The two fields carry
 * state from a load to the later calls, so e() relies on the interstitial load having run, while
 * b() and c() do nothing and d() returns null until a banner load.
 */
package com.google.ads.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.internal.client.m;
import com.google.android.gms.c.fa;

import java.util.Date;
import java.util.Set;

@fa
public abstract class AdMobMediationAdapter
  implements com.google.android.gms.ads.c.c, com.google.android.gms.ads.c.e
{
  private e_2 interstitialAd;
  private d_2 bannerAd;

  /**
   * The returned bundle is attached to each request under the com.google.a.a.a.a class key, for
   * both formats.
   */
  protected abstract Bundle buildExtras(Bundle customEventExtras, Bundle mediationExtras);

  /**
   * Copies onto a fresh builder only the targeting values that the mediation request actually set,
   * then adds the subclass extras and builds.
   */
  b_2 buildAdRequest(Context context, com.google.android.gms.ads.c.a_2 mediationAdRequest, Bundle customEventExtras, Bundle mediationExtras)
  {
    b_2.a builder = new b_2.a();
    Date birthday = mediationAdRequest.a();
    if (birthday != null) {
      builder.a(birthday);
    }
    int gender = mediationAdRequest.b();
    // A gender of 0 is treated as unset and left off the request.
    if (gender != 0) {
      builder.a(gender);
    }
    Set<String> keywords = mediationAdRequest.c();
    if (keywords != null) {
      for (String keyword : keywords) {
        builder.a(keyword);
      }
    }
    Location location = mediationAdRequest.d();
    if (location != null) {
      builder.a(location);
    }
    if (mediationAdRequest.f()) {
      builder.b(m.a().a(context));
    }
    // -1 means unset; otherwise 1 passes true and any other value, such as 0, passes false.
    if (mediationAdRequest.e() != -1) {
      builder.a(mediationAdRequest.e() == 1);
    }
    builder.a(com.google.a.a.a.a.class, buildExtras(customEventExtras, mediationExtras));
    return builder.a();
  }

  /**
   * After this, d() returns null and b() and c() do nothing; the interstitial reference is only
   * dropped, with no call made on it.
   */
  @Override
  public void a()
  {
    if (this.bannerAd != null) {
      this.bannerAd.a();
      this.bannerAd = null;
    }
    this.interstitialAd = null;
  }

  @Override
  public void a(Context context, com.google.android.gms.ads.c.d bannerListener, Bundle customEventExtras, c_2 adSize, com.google.android.gms.ads.c.a_2 mediationAdRequest, Bundle mediationExtras)
  {
    // Any earlier banner object is replaced here without a() being called on it first.
    this.bannerAd = new d_2(context);
    // The size is rebuilt from adSize, passing its b() value first and its a() value second.
    this.bannerAd.setAdSize(new c_2(adSize.b(), adSize.a()));
    this.bannerAd.setAdUnitId(customEventExtras.getString("pubid"));
    this.bannerAd.setAdListener(new BannerListener(this, bannerListener));
    this.bannerAd.a(buildAdRequest(context, mediationAdRequest, mediationExtras, customEventExtras));
  }

  @Override
  public void a(Context context, com.google.android.gms.ads.c.f interstitialListener, Bundle customEventExtras, com.google.android.gms.ads.c.a_2 mediationAdRequest, Bundle mediationExtras)
  {
    this.interstitialAd = new e_2(context);
    this.interstitialAd.a(customEventExtras.getString("pubid"));
    this.interstitialAd.a(new InterstitialListener(this, interstitialListener));
    this.interstitialAd.a(buildAdRequest(context, mediationAdRequest, mediationExtras, customEventExtras));
  }

  @Override
  public void b()
  {
    if (this.bannerAd != null)
      this.bannerAd.b();
  }

  @Override
  public void c()
  {
    if (this.bannerAd != null)
      this.bannerAd.c();
  }

  @Override
  public View d()
  {
    return this.bannerAd;
  }

  @Override
  public void e() {
    this.interstitialAd.b();
  }

  /**
   * Relays each ads library callback to the caller's listener, with the adapter as the source;
   * a(), a(int), d() and e() go to the same-named methods, while b() goes to c() and c() goes to
   * b().
   */
  static final class BannerListener extends com.google.android.gms.ads.a_2 implements com.google.android.gms.ads.internal.client.a { final AdMobMediationAdapter adapter;
    final com.google.android.gms.ads.c.d listener;

    public BannerListener(AdMobMediationAdapter adapter, com.google.android.gms.ads.c.d listener) {
      this.adapter = adapter;
      this.listener = listener; }

    @Override
    public void a() {
      this.listener.a(this.adapter);
    }

    @Override
    public void a(int errorCode) {
      this.listener.a(this.adapter, errorCode);
    }

    @Override
    public void b() {
      this.listener.c(this.adapter);
    }

    @Override
    public void c() {
      this.listener.b(this.adapter);
    }

    @Override
    public void d() {
      this.listener.d(this.adapter);
    }

    @Override
    public void e() {
      this.listener.e(this.adapter);
    }
  }

  /**
   * Same relay as BannerListener, including the b()-to-c() and c()-to-b() crossover, but aimed at
   * the interstitial listener.
   */
  static final class InterstitialListener extends com.google.android.gms.ads.a_2 implements com.google.android.gms.ads.internal.client.a { final AdMobMediationAdapter adapter;
    final com.google.android.gms.ads.c.f listener;

    public InterstitialListener(AdMobMediationAdapter adapter, com.google.android.gms.ads.c.f listener) {
      this.adapter = adapter;
      this.listener = listener; }

    @Override
    public void a() {
      this.listener.a(this.adapter);
    }

    @Override
    public void a(int errorCode) {
      this.listener.a(this.adapter, errorCode);
    }

    @Override
    public void b() {
      this.listener.c(this.adapter);
    }

    @Override
    public void c() {
      this.listener.b(this.adapter);
    }

    @Override
    public void d() {
      this.listener.d(this.adapter);
    }

    @Override
    public void e() {
      this.listener.e(this.adapter);
    }
  }
}
