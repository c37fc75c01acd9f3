package com.google.android.gms.c;

/**
 * Stand-in for the Google Play services annotation that marks a class the SDK uses.
 */
public @interface fa {
}
