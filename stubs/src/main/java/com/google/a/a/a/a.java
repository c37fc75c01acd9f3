package com.google.a.a.a;

/**
 * Stand-in for the ad network class that a request's extras are keyed by.
 */
public final class a {
}
