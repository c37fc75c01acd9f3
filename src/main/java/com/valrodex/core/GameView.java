/*
 * Runs a game inside one activity: a vertical layout holds a drawing view that takes all height
 * not used by a banner. The first time the view is given a size, initGame runs once and the frame
 * loop starts. The loop runs on the main looper while the activity is both initialized and
 * resumed: each frame calls updateGame, asks for a redraw (which reaches draw), and schedules the
 * next frame. Touches, accelerometer readings and the back key go to the abstract hooks, and
 * toScreenX and toScreenY map game coordinates through the scroll and the render mode.
 */
package com.valrodex.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valrodex.thespaceship.R;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

/**
 * Base activity of a game: a full-screen view, a frame loop on the main thread while resumed, the
 * mapping from game coordinates to the screen, input hooks and the ads.
 */
public abstract class GameView extends FragmentActivity implements SensorEventListener {

	/**
	 * The delay between frames, about 30 frames a second (1000 / 33 ≈ 30.3); the real period is
	 * longer by the time each frame's work takes.
	 */
	public static final long FRAME_MILLIS = 33;

	public GameView activity = this;
	public boolean STARTED = false;
	//Outlines the sprites' hit boxes when set
	public boolean showHitBoxes = false;
	/**
	 * Subtracted by toScreenX and toScreenY; in render mode 1, scrollY is added after the y axis
	 * is flipped.
	 */
	public float scrollX = 0, scrollY = 0;

	/**
	 * Read by initAds, so it must be set before that call.
	 */
	public String bannerAdUnitId;
	/**
	 * Built once and used for both the banner load and the interstitial load in initAds.
	 */
	public b_2 adRequest = new b_2.a().a();
	/**
	 * Created in onCreate; showInterstitial must not run before then.
	 */
	public e_2 interstitial;
	/**
	 * Only showInterstitial sets this, and only when it shows the ad; MainGameTest expects it to
	 * be false again once the ad is gone.
	 */
	public boolean adShowing = false;
	String trackingId;

	/**
	 * Holds the surface at index 0; initAds inserts the banner before or after it.
	 */
	LinearLayout layout;
	View surface;
	boolean bannerOnTop = false;
	int renderMode = 0;
	/**
	 * initialized keeps the hooks from running before initGame; resumed and accelerometerEnabled
	 * both gate their work, so either one can turn it off.
	 */
	boolean initialized = false, resumed = false, accelerometerEnabled = false;
	/**
	 * The frame runs on the main thread, the same thread that delivers touches and sensor
	 * callbacks, so game state needs no locking.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	final Runnable frame = new Runnable() {
		@Override
		public void run() {
			updateGame();
			surface.invalidate();
			// It reposts itself only after the update, so frames never overlap;
			// removeCallbacks(frame) stops the chain.
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surface = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// The view can be sized again, for example when the banner takes space, and this
				// guard keeps initGame from running a second time.
				if (!initialized) {
					initialized = true;
					initGame();
					// If the size arrives before onResume, startLoop does nothing here and
					// onResume starts the loop instead.
					startLoop();
				}
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if (initialized) {
					GameView.this.draw(canvas);
				}
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (initialized) {
					// x and y are the view's own pixels, not game coordinates.
					onTouch(event.getX(), event.getY(), event);
				}
				// Returning true for the down event keeps the rest of the gesture coming to this
				// view.
				return true;
			}
		};
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the surface fill whatever height the banner leaves.
		layout.addView(surface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);

		interstitial = new e_2(this);
		interstitial.a(getResources().getString(R.string.InterstitialAd_unit_id));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must be set before startLoop, which checks it.
		resumed = true;
		startLoop();
		updateAccelerometer();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Without this the frame would keep updating the game while the activity is paused.
		handler.removeCallbacks(frame);
		updateAccelerometer();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the activity by itself; exitGame does
		// that.
		onBackKey();
	}

	void startLoop() {
		// Removing first keeps at most one frame pending, even though both onSizeChanged and
		// onResume call this.
		handler.removeCallbacks(frame);
		if (initialized && resumed) {
			handler.post(frame);
		}
	}

	/**
	 * Both sizes are 0 before the first layout.
	 */
	public int getScreenWidth() {
		return surface.getWidth();
	}

	public int getScreenHeight() {
		return surface.getHeight();
	}

	/** Mode 1: y grows upward from the bottom of the screen; any other mode: screen coordinates. */
	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	public float toScreenX(float x) {
		return x - scrollX;
	}

	public float toScreenY(float y) {
		// Mode 1 example with screen height H and scrollY 50: y = 50 + H maps to 0 (the top), and
		// y = 50 maps to H (the bottom). Mode 0 example: y = 60 maps to 10.
		return renderMode == 1 ? getScreenHeight() - y + scrollY : y - scrollY;
	}

	public int scaleX(int x) {
		// The cast drops the fraction toward zero, so 4.9 becomes 4 and -0.5 becomes 0.
		return (int) toScreenX(x);
	}

	public int scaleY(int y) {
		return (int) toScreenY(y);
	}

	public void initGame() {
	}

	public void updateGame() {
	}

	public void draw(Canvas canvas) {
	}

	public abstract void onTouch(float x, float y, MotionEvent event);

	public abstract void onAccelerometer(PointF accel);

	public abstract void onBackKey();

	public void exitGame() {
		finish();
	}

	/**
	 * The change takes effect at once if the activity is resumed, otherwise at the next onResume.
	 */
	public void setAccelerometerEnabled(boolean enabled) {
		accelerometerEnabled = enabled;
		updateAccelerometer();
	}

	/** Listens to the accelerometer while it is enabled and the activity is resumed. */
	void updateAccelerometer() {
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Unregistering first means repeated calls never leave two registrations, and the call
		// from onPause only removes.
		sensors.unregisterListener(this);
		if (accelerometerEnabled && resumed) {
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only x and y are passed; z is dropped.
		onAccelerometer(new PointF(event.values[0], event.values[1]));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setBannerOnTop(boolean onTop) {
		// Has effect only if called before initAds, which reads it when it places the banner.
		bannerOnTop = onTop;
	}

	/** Puts the banner at the top or the bottom of the screen and loads the banner and the interstitial. */
	public void initAds() {
		d_2 banner = new d_2(this);
		banner.setAdSize(new c_2(320, 50));
		banner.setAdUnitId(bannerAdUnitId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Index 0 puts the banner above the surface and index 1 puts it below.
		layout.addView(banner, bannerOnTop ? 0 : 1, params);
		banner.a(adRequest);
		interstitial.a(adRequest);
	}

	public boolean hasInterstitial() {
		return interstitial != null;
	}

	public void showInterstitial() {
		// When c() returns false nothing is shown and adShowing keeps its value.
		if (interstitial.c()) {
			adShowing = true;
			interstitial.b();
		}
	}

	public void setTrackingId(String id) {
		trackingId = id;
	}
}
