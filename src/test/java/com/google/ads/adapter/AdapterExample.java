/*
 * Creates AdMobAdapter through reflection by its class name and drives it through the c and e
 * interfaces, printing a "> " line before each step. A dynamic proxy stands in for both listener
 * interfaces: it names the event from the first letter of the method, and it prints any call with
 * more than one argument as a failure with that argument. After each step, printAdLogs prints the
 * "Ads" log entries that have not been printed yet. It ends with a banner request that has no
 * "pubid", so the output shows what happens when that value is missing.
 */
package com.google.ads.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.c.a_2;
import com.google.android.gms.ads.c.c;
import com.google.android.gms.ads.c.d;
import com.google.android.gms.ads.c.e;
import com.google.android.gms.ads.c.f;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;

/**
 * Plays the mediation SDK's part for the adapter: creates it by class name, requests a banner and an
 * interstitial, and prints each event its listeners receive and each request the ad views were given.
 * Not a test: the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

	/**
	 * Indexed by the first letter of the method name, where 'a' is 0; only names starting with 'a'
	 * to 'e' have an entry.
	 */
	static final String[] EVENTS = { "loaded", "opened", "closed", "left the application", "clicked" };
	/**
	 * The number of "Ads" log entries already printed, which is where the next printAdLogs call
	 * begins.
	 */
	int logs;

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Object adapter = Class.forName("com.google.ads.adapter.AdMobAdapter").getDeclaredConstructor().newInstance();
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { d.class, f.class },
				(proxy, method, args) -> {
					String kind = method.getDeclaringClass() == d.class ? "banner" : "interstitial";
					// Example: a method named "c" gives 'c' - 'a' = 2, which is "closed".
					String event = EVENTS[method.getName().charAt(0) - 'a'];
					System.out.println(kind + " listener: " + (args.length > 1 ? "failed, error " + args[1] : event));
					return null;
				});
		Bundle serverParameters = new Bundle();
		serverParameters.putString("pubid", "example-pubid");
		Bundle mediationExtras = new Bundle();
		mediationExtras.putString("color_bg", "000000");
		// Birthday, keywords and the child-directed tag set; gender, location and testing left unset
		a_2 request = new a_2(new Date(0), 0, new LinkedHashSet<>(Arrays.asList("space", "arcade")), null, 1, false);

		c banner = (c) adapter;
		System.out.println("> banner request");
		banner.a(context, (d) listener, serverParameters, new c_2(320, 50), request, mediationExtras);
		printAdLogs();
		banner.b();
		// Reads the paused flag of the banner view after b(), and again after c() on the next
		// step.
		System.out.println("> pause: banner paused " + ((d_2) banner.d()).paused);
		banner.c();
		System.out.println("> resume: banner paused " + ((d_2) banner.d()).paused);
		banner.a();
		// AdMobAdapterTest expects null here.
		System.out.println("> destroy: banner view " + banner.d());

		e interstitial = (e) adapter;
		System.out.println("> interstitial request");
		interstitial.a(context, (f) listener, serverParameters, request, mediationExtras);
		printAdLogs();
		System.out.println("> show");
		interstitial.e();
		printAdLogs();
		// Five seconds on the main looper let queued interstitial callbacks and log entries appear
		// before the next print.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		printAdLogs();

		System.out.println("> banner request without a pubid");
		// AdMobAdapterTest records the second argument 1 for this request, so the proxy prints it
		// as "failed, error 1".
		banner.a(context, (d) listener, new Bundle(), new c_2(320, 50), request, null);
		printAdLogs();
	}

	void printAdLogs() {
		// Takes the entries from index logs to the end and counts each one, so no entry is printed
		// twice across calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads").subList(logs, ShadowLog.getLogsForTag("Ads").size())) {
			System.out.println("ad view: " + item.msg);
			logs++;
		}
	}
}
