/*
 * Tests AdMobAdapter by calling its methods directly. A dynamic proxy implements both listener
 * interfaces d and f and records each call as the declaring interface's simple name plus the
 * method name, so the order of callbacks can be checked with one list assertion. One test drives
 * the banner and interstitial calls and checks the recorded order and the state of the banner
 * view. The other checks which a_2 fields buildAdRequest copies into a b_2 request and which
 * extras bundle it keeps.
 */
package com.google.ads.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c.a_2;
import com.google.android.gms.ads.c.d;
import com.google.android.gms.ads.c.f;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {

	final List<String> events = new ArrayList<>();
	final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { d.class, f.class },
			(proxy, method, args) -> {
				// The second argument is appended when a call has more than one: a call to a with
				// an extra argument 1 is recorded as "d.a1".
				events.add(method.getDeclaringClass().getSimpleName() + "." + method.getName() + (args.length > 1 ? args[1] : ""));
				return null;
			});
	final AdMobAdapter adapter = new AdMobAdapter();
	final Context context = RuntimeEnvironment.getApplication();
	final a_2 unsetRequest = new a_2(null, 0, null, null, -1, false);

	@Test
	public void forwardsBannerAndInterstitialToTheMediationListeners() {
		Bundle server = new Bundle();
		server.putString("pubid", "unit-1");
		adapter.a(context, (d) listener, server, new c_2(320, 50), unsetRequest, null);
		d_2 banner = (d_2) adapter.d();
		assertEquals("unit-1", banner.adUnitId);
		assertEquals("320x50", banner.adSize.toString());
		adapter.b();
		assertTrue(banner.paused);
		adapter.c();
		assertFalse(banner.paused);
		adapter.a();
		// After a(), the test expects d() to return no banner view.
		assertNull(adapter.d());
		adapter.a(context, (f) listener, server, unsetRequest, null);
		adapter.e();
		// Five seconds on the main looper let any queued callbacks run before the event list is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The server bundle has no "pubid", and the expected list ends with "d.a1" for this
		// request.
		adapter.a(context, (d) listener, new Bundle(), new c_2(320, 50), unsetRequest, null);
		// Only listener calls are recorded, so the pause, resume, destroy and view calls add
		// nothing.
		assertEquals(Arrays.asList("d.a", "f.a", "f.b", "f.c", "d.a1"), events);
	}

	@Test
	public void requestCopiesOnlyTheFieldsSet() {
		Bundle extras = new Bundle();
		extras.putString("key", "value");
		Location where = new Location("gps");
		// A fifth argument of 0 gives childDirected FALSE, and a last argument of true gives one
		// test device.
		b_2 request = adapter.buildAdRequest(context, new a_2(null, 2, null, where, 0, true), extras, null);
		assertNull(request.birthday);
		assertEquals(2, request.gender);
		// Keywords left null come back as an empty set, not null.
		assertTrue(request.keywords.isEmpty());
		assertSame(where, request.location);
		assertEquals(Boolean.FALSE, request.childDirected);
		assertEquals(1, request.testDevices.size());
		assertEquals("value", request.extras.get(com.google.a.a.a.a.class).getString("key"));

		// The extras are now passed fourth, but buildExtras copies only the first bundle; that
		// bundle is null here, so the request carries an empty one.
		request = adapter.buildAdRequest(context, new a_2(new Date(0), 0, Collections.singleton("space"), null, -1, false), null, extras);
		assertEquals(new Date(0), request.birthday);
		assertEquals(0, request.gender);
		assertEquals(Collections.singleton("space"), request.keywords);
		assertNull(request.location);
		assertNull(request.childDirected);
		assertTrue(request.testDevices.isEmpty());
		assertTrue(request.extras.get(com.google.a.a.a.a.class).isEmpty());
	}
}
