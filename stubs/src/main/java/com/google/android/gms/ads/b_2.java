/*
 * Keeps an ad request as plain public fields copied from its builder; the builder's sets and map
 * are wrapped read-only rather than copied, so later builder calls still show through, and
 * toString lists only the fields that were set.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request; it only carries the fields its builder was given.
 */
public final class b_2 {
	public final Date birthday;
	public final int gender;
	public final Set<String> keywords;
	public final Location location;
	public final Set<String> testDevices;
	public final Boolean childDirected;
	public final Map<Class<?>, Bundle> extras;

	b_2(a builder) {
		birthday = builder.birthday;
		gender = builder.gender;
		keywords = Collections.unmodifiableSet(builder.keywords);
		location = builder.location;
		testDevices = Collections.unmodifiableSet(builder.testDevices);
		childDirected = builder.childDirected;
		extras = Collections.unmodifiableMap(builder.extras);
	}

	/** Lists the fields that were set. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		Object[] values = { birthday, gender == 0 ? null : gender, keywords.isEmpty() ? null : keywords, location,
				testDevices.isEmpty() ? null : testDevices, childDirected, extras.isEmpty() ? null : extras };
		String[] names = { "birthday", "gender", "keywords", "location", "testDevices", "childDirected", "extras" };
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null) {
				text.append(names[i]).append('=').append(values[i]).append(' ');
			}
		}
		return text.toString().trim();
	}

	/** Builds an ad request. */
	public static final class a {
		Date birthday;
		int gender;
		final Set<String> keywords = new LinkedHashSet<String>();
		Location location;
		final Set<String> testDevices = new LinkedHashSet<String>();
		Boolean childDirected;
		final Map<Class<?>, Bundle> extras = new HashMap<Class<?>, Bundle>();

		public a a(Date date) {
			birthday = date;
			return this;
		}

		public a a(int gender) {
			this.gender = gender;
			return this;
		}

		public a a(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public a a(Location location) {
			this.location = location;
			return this;
		}

		public a b(String testDevice) {
			testDevices.add(testDevice);
			return this;
		}

		public a a(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public a a(Class<?> network, Bundle networkExtras) {
			extras.put(network, networkExtras);
			return this;
		}

		public b_2 a() {
			return new b_2(this);
		}
	}
}
