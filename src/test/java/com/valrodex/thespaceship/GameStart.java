package com.valrodex.thespaceship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The start: Robolectric plays the device. It brings MainGame up, gives the media player what a
 * device would, advances the clock so the game's frame loop runs, and applies the steps of the file
 * named by -Dsteps, one a line: "tap FX FY" (fractions of the screen), "back", "wait MS",
 * "save NAME" (target/NAME.png). It prints each toast, dialog and activity the game starts.
 * Not a test: its name is outside surefire's patterns, and the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	Activity game;
	int toasts, dialogs;
	boolean finished;

	@Test
	public void start() throws IOException {
		ShadowLog.stream = System.out;
		// Every data source gets a 2000 ms duration, as a device would report it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		game = Robolectric.buildActivity(MainGame.class).setup().get();
		String steps = System.getProperty("steps");
		// Without -Dsteps, it waits half a second and saves the menu.
		List<String> lines = steps == null ? Arrays.asList("wait 500", "save menu") : Files.readAllLines(Paths.get(steps));
		report();
		for (String line : lines) {
			// The line is split on runs of whitespace. An unknown first word is only printed and
			// reported.
			String[] word = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			if (word[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
				// The press is held for 100 ms, so frames run while the finger is down.
				waitFor(100);
				touch(MotionEvent.ACTION_UP, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			} else if (word[0].equals("back")) {
				// Back goes to a showing dialog first, as it would on a device.
				Dialog dialog = dialogOnTop();
				if (dialog != null) {
					dialog.onBackPressed();
				} else {
					game.onBackPressed();
				}
			} else if (word[0].equals("wait")) {
				waitFor(Long.parseLong(word[1]));
			} else if (word[0].equals("save")) {
				save(word[1]);
			}
			report();
		}
	}

	/** The dialog whose window is on top of the game's, or null. */
	static Dialog dialogOnTop() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so a dismissed latest dialog counts as none even if
		// an earlier one still shows.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	void touch(int action, float fx, float fy) {
		View screen = game.getWindow().getDecorView();
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				fx * screen.getWidth(), fy * screen.getHeight(), 0);
		Dialog dialog = dialogOnTop();
		if (dialog != null) {
			// The dialog's window is on top: the tap lands there, at its place on the screen
			View top = dialog.getWindow().getDecorView();
			int[] at = new int[2];
			top.getLocationOnScreen(at);
			// This moves the screen coordinates into the dialog window's own frame.
			event.offsetLocation(-at[0], -at[1]);
			top.dispatchTouchEvent(event);
		} else {
			screen.dispatchTouchEvent(event);
		}
		event.recycle();
	}

	void waitFor(long millis) {
		// Time advances in 10 ms slices with a report after each, so output lines up with when
		// things happened. A wait of 25 runs 10, 10 and 5.
		for (long left = millis; left > 0; left -= 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
			report();
		}
	}

	void save(String name) throws IOException {
		View screen = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = dialogOnTop();
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			int[] at = new int[2];
			top.getLocationOnScreen(at);
			// The dialog is drawn over the game at its offset on the screen.
			canvas.translate(at[0], at[1]);
			top.draw(canvas);
		}
		// The target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}

	void report() {
		// Only the latest toast's text is printed, even if several appeared since the last report.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// dialogs keeps its place between reports, so each dialog prints once.
		for (; dialogs < shown.size(); dialogs++) {
			// Every shown dialog is expected to be an AlertDialog; any other kind throws
			// ClassCastException here.
			AlertDialog dialog = (AlertDialog) shown.get(dialogs);
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
					+ text(dialog.getButton(AlertDialog.BUTTON_POSITIVE)) + "] [" + text(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)) + "]");
		}
		Intent started;
		// This drains the queue of started intents.
		while ((started = shadowOf(game).getNextStartedActivity()) != null) {
			System.out.println("activity: " + describe(started));
		}
		if (game.isFinishing() && !finished) {
			finished = true;
			System.out.println("finished");
		}
	}

	static String text(Button button) {
		return button == null ? "" : button.getText().toString();
	}

	static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Nested intents, such as a chooser's target, print inside braces.
				text.append(" ").append(key).append("=").append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : value);
			}
		}
		return text.toString();
	}
}
