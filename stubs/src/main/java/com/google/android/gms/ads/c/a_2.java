package com.google.android.gms.ads.c;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK's mediation ad request, as the SDK hands it to an adapter.
 * Unset fields are null, a gender of 0 and a child-directed tag of -1.
 */
public class a_2 {
	private final Date birthday;
	private final int gender;
	private final Set<String> keywords;
	private final Location location;
	private final int childDirectedTag;
	private final boolean testing;

	public a_2(Date birthday, int gender, Set<String> keywords, Location location, int childDirectedTag, boolean testing) {
		this.birthday = birthday;
		this.gender = gender;
		this.keywords = keywords;
		this.location = location;
		this.childDirectedTag = childDirectedTag;
		this.testing = testing;
	}

	/** The birthday. */
	public Date a() {
		return birthday;
	}

	/** The gender. */
	public int b() {
		return gender;
	}

	/** The keywords. */
	public Set<String> c() {
		return keywords;
	}

	/** The location. */
	public Location d() {
		return location;
	}

	/** The child-directed tag: 1 yes, 0 no, -1 unset. */
	public int e() {
		return childDirectedTag;
	}

	/** Whether this is a test request. */
	public boolean f() {
		return testing;
	}
}
