package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. No ad is fetched: a load with a unit id and
 * a size succeeds and the banner shows a plain placeholder box.
 */
public class d_2 extends View {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public String adUnitId;
	public c_2 adSize;
	public b_2 request;
	public boolean paused;
	private a_2 listener = new a_2();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public d_2(Context context) {
		super(context);
	}

	public void setAdSize(c_2 size) {
		adSize = size;
	}

	public void setAdUnitId(String unitId) {
		adUnitId = unitId;
	}

	public void setAdListener(a_2 adListener) {
		listener = adListener;
	}

	/** Loads the banner with a request. */
	public void a(b_2 adRequest) {
		Log.i("Ads", "banner load: unit=" + adUnitId + " size=" + adSize + " request: " + adRequest);
		// A missing unit id or size reports ERROR_CODE_INVALID_REQUEST to the listener in this
		// stub, while the Mobile Ads SDK throws IllegalStateException.
		if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
			listener.a(ERROR_CODE_INVALID_REQUEST);
			return;
		}
		request = adRequest;
		requestLayout();
		invalidate();
		listener.a();
	}

	/** Destroys the banner. */
	public void a() {
		request = null;
		listener = new a_2();
	}

	/** Pauses the banner. */
	public void b() {
		paused = true;
	}

	/** Resumes the banner. */
	public void c() {
		paused = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		if (adSize == null) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension((int) (adSize.b() * density), (int) (adSize.a() * density));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (request == null) {
			return;
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
	}
}
