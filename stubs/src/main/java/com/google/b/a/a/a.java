package com.google.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Play Games sign-in helper. No account or server is reached: it signs in at once
 * on start or on a user's sign-in, and signs out on stop or when a reconnect is required.
 */
public class a {

	/** Sign-in listener. */
	public interface a_2 {
		/** Signed in. */
		void a();

		/** Sign-in failed. */
		void b();
	}

	private a_2 listener;
	private boolean signedIn;
	private boolean debugLog;

	public a(Activity activity, int clients) {
	}

	/** Turns debug logging on or off. */
	public void a(boolean enabled) {
		debugLog = enabled;
	}

	/** Sets the sign-in listener. */
	public void a(a_2 signInListener) {
		listener = signInListener;
	}

	/** Called from the activity's onStart: signs in. */
	public void a(Activity activity) {
		e();
	}

	/** The client handed to Games. */
	public Object b() {
		return this;
	}

	/** Whether signed in. */
	public boolean c() {
		return signedIn;
	}

	/** Called from the activity's onStop: signs out. */
	public void d() {
		signOut("stop");
	}

	/** A user's sign-in. */
	public void e() {
		// Sign-in never fails in this stub, so the listener's failure callback is never called.
		signedIn = true;
		if (debugLog) {
			Log.d("GamesHelper", "signed in");
		}
		if (listener != null) {
			listener.a();
		}
	}

	/** An activity result: there is no sign-in screen here to resolve, so nothing is waiting for it. */
	public void a(int requestCode, int resultCode, Intent data) {
		if (debugLog) {
			Log.d("GamesHelper", "activity result " + requestCode + " " + resultCode);
		}
	}

	/** A reconnect is required: signs out. */
	public void l() {
		signOut("reconnect required");
	}

	private void signOut(String why) {
		signedIn = false;
		if (debugLog) {
			Log.d("GamesHelper", "signed out: " + why);
		}
	}
}
