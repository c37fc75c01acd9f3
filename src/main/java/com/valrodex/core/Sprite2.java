/*
 * A drawable that may combine a shape, a text string and one or more bitmap frames; drawAt paints
 * whichever are set, centred on the given point, and cycles the frames over time. Size queries use
 * the shape first, then the frames, then the text. Frames are kept next to originalFrames:
 * setScale and setRotation rebuild from the originals, dropping any earlier flip, rotation or
 * scale, while flip and rescale work on the current frames and keep them.
 */
package com.valrodex.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;

public class Sprite2 {
	
	// Sprite images or animation frames
	Bitmap frames[];
	// Sprite images original scale
	Bitmap originalFrames[];
	
	//currently drawn sprite
	public int frameIndex = 0;
	
	//time counter of last draw
	long lastFrameTime = SystemClock.uptimeMillis();
	
	//animation frame rate
	int frameOffset;
	
	//blends the sprite images if needed
	public Paint paint = new Paint();

	//sprite shape graphics
	public Paint shapePaint;
	/**
	 * shapeType 0 draws a rectangle and 1 a circle; other values draw no shape but still set the
	 * size.
	 */
	public int shapeWidth, shapeHeight, shapeType;
	
	//sprite text graphics
	public Paint textPaint;
	public String text;
	
	//dimension
	float scale = 1,baseSize;
	
	/**
	 * Negative means the frames animate; a value of 0 or more makes drawAt show that frame only.
	 */
	private int fixedFrame = -1;
	
	public Sprite2(String txt, float size, Typeface font, int color) {
		textPaint = new Paint();
		textPaint.setTextSize(size);
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		textPaint.setTypeface(font);
		text = txt;
	}
	
	/**
	 * newSize is the target width in pixels with the height kept in proportion, so a 200x100 image
	 * at newSize 50 becomes 50x25; a negative newSize keeps the image and takes baseSize from its
	 * width.
	 */
	public Sprite2(Bitmap image, float newSize) {
		frames = new Bitmap[1];
		baseSize = newSize;
		
		//Resize the image to the requested width, keeping its aspect ratio
		originalFrames =  new Bitmap[1];
		if (newSize >= 0){
			frames[0] = originalFrames[0] = Bitmap.createScaledBitmap(image, (int)newSize, (int)((newSize/image.getWidth())*image.getHeight()), true);			
		}else{
			originalFrames[0] = frames[0] = image;
			baseSize = image.getWidth();
		}
	}
	
	
	// VECTOR GRAPHICS AND STYLES
	
	//Sets a shape of specific color to this sprite
	public void setShape(int type, int color, int width, int height){
		shapePaint = new Paint();
		shapePaint.setColor(color);
		shapePaint.setAntiAlias(true);
		shapeHeight = height;
		shapeWidth = width;
		shapeType = type;
	}
	
	public void setScale(float newSize){
		if (newSize != scale){
			// newSize is a percentage of baseSize, e.g. baseSize 50 with setScale(200) gives scale
			// 2 and frames 100 pixels wide, resampled from the originals.
			scale = newSize/100;
			if (frames != null) {
				float oldSize = baseSize*scale;
				for (int i = 0; i < frames.length; i++) {
					frames[i] = Bitmap.createScaledBitmap(originalFrames[i], (int)oldSize, (int)((oldSize/originalFrames[i].getWidth())*originalFrames[i].getHeight()), true);		
				}				
			}
		}
	}
	
	
	
	public void tint (int tintColor){
		// A multiplier of 1 zeroes almost all of each colour channel, so pixels come out close to
		// tintColor plus a trace of their blue, with alpha kept.
		LightingColorFilter filter = new LightingColorFilter(1, tintColor);
		if (paint != null) {
			paint.setColorFilter(filter);
		}
		if (textPaint != null) {
			textPaint.setColorFilter(filter);
		}
	}
	
	public void setRotation(float newAngle){
		rotation = newAngle;
		Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The small blank bitmap is only scaled up to make an empty canvas the size of the rotated
        // bounds.
        Bitmap resultBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        RectF result = new RectF(0, 0, originalFrames[0].getWidth(), originalFrames[0].getHeight());        
        Matrix mat = new Matrix();        
        mat.setRotate(newAngle, originalFrames[0].getWidth()/2, originalFrames[0].getHeight()/2);
        // mapRect grows the rectangle to the rotated bounding box, so a 100x50 original turned 90
        // degrees gets a 50x100 frame.
        mat.mapRect(result);
        for (int index = 0; index < frames.length; index++) {        
        	frames[index] = Bitmap.createScaledBitmap(resultBitmap, (int)result.width(),(int)result.height(), true);
        	Canvas cacheCanvas = new Canvas(frames[index]);        	
	        cacheCanvas.rotate(newAngle, frames[index].getWidth()/2, frames[index].getHeight()/2);
	        // Each original is centred in its new frame so the rotation pivots on the image
	        // centre.
	        cacheCanvas.drawBitmap(originalFrames[index], (frames[index].getWidth()/2)-(originalFrames[index].getWidth()/2),(frames[index].getHeight()/2)-(originalFrames[index].getHeight()/2), mPaint);
	        cacheCanvas.rotate(-newAngle, frames[index].getWidth()/2, frames[index].getHeight()/2);
		}
        
	}
	
	public void flip(int axis){
		//axis: 0 is X, 1 is Y
		Matrix flip = new Matrix();
		// Axis 0 turns the image upside down and any other value mirrors it left to right; calling
		// twice restores it.
		if (axis == 0){
			flip.preScale(1, -1);			
		}else{
			flip.preScale(-1, 1);
		}		
		for (int i = 0; i < frames.length; i++) {			
			frames[i] = Bitmap.createBitmap(frames[i], 0, 0, frames[i].getWidth(), frames[i].getHeight(), flip, false);	
		}
	}
	
	public int getWidth(){
		int w = 1;
		
		// With nothing set the width is 1; a shape's width is reported without scale.
		if (shapePaint != null){
			w = shapeWidth;
		}else	if (frames != null){
			w = frames[0].getWidth();
		}else	if (textPaint != null){
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			w = bounds.width();
		}
		return w;
	}
	
	public int getHeight(){
		int h = 1;

		if (shapePaint != null){
			h = shapeHeight;
		}else	if (frames != null){
			h = frames[0].getHeight();
		}else	if (textPaint != null){
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			h = bounds.height();
		}
		
		return h;
	}
	
	public void clearTint(){
		if (paint != null) {
			paint.setColorFilter(null);
		}
		if (textPaint != null) {
			textPaint.setColorFilter(null);
		}
	}
	
	public void rescale(float newSize){		
		
		// Unlike setScale, this resamples the current frames, so flips and rotations stay while
		// each call adds resampling loss.
		if (newSize != scale){			
			scale = newSize/100;
			if (frames != null) {
				float oldSize = baseSize*scale;
				for (int i = 0; i < frames.length; i++) {
					int oldWidth = frames[i].getWidth();
					int oldHeight = frames[i].getHeight();
					frames[i] = Bitmap.createScaledBitmap(frames[i], (int)oldSize, (int)((oldSize/oldWidth)*oldHeight), true);		
				}				
			}
		}
	}
	
	
	private float rotation = 0;

	// DRAW FRAMES
	
	public void drawAt(Canvas canvas, float x, float y, Paint p) {
		// x and y arrive as the top-left corner and are moved to the centre, which every branch
		// below draws around.
		x += getWidth()/2;
		y += getHeight()/2;
		if (shapePaint != null){
			if (shapeType == 0) {
				// The rectangle and circle use scale, but getWidth does not, so the centring
				// offset uses the unscaled shape size.
				canvas.drawRect(x-(.5f*shapeWidth*scale), y-(.5f*shapeHeight*scale), x+(.5f*shapeWidth*scale), y+(.5f*shapeHeight*scale), shapePaint);				
			}else if (shapeType == 1) {
				canvas.drawCircle(x, y, .5f*shapeWidth*scale, shapePaint);
			}
		}
		if (textPaint != null){
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			// Places the text so its bounds are centred on the point.
			canvas.drawText(text, x-(bounds.width()/2), y+(bounds.height()/2), textPaint);
		}
		if (frames != null){
			if (fixedFrame >= 0){
				// The fixed frame is placed by the size of frames[frameIndex], and in this branch
				// the animation does not advance.
				canvas.drawBitmap(frames[fixedFrame], x-(frames[frameIndex].getWidth()/2), y-(frames[frameIndex].getHeight()/2), p);				
			}else{
				canvas.drawBitmap(frames[frameIndex], x-(frames[frameIndex].getWidth()/2), y-(frames[frameIndex].getHeight()/2), p);				
			
				// A frame changes once more than 500 - frameOffset ms have passed, e.g. every 400
				// ms for frameOffset 100, and wraps to 0 after the last; the change shows on the
				// next draw.
				if (frames.length > 1 && SystemClock.uptimeMillis() > lastFrameTime + (500 - frameOffset)){
					lastFrameTime = SystemClock.uptimeMillis();
					frameIndex++;
					if (frameIndex+1 > frames.length) {
						frameIndex = 0;
					}
				}
			}
		}
	}
	
	public void draw(Canvas canvas, float x, float y) {
		// Uses the sprite's own paint, so tint and clearTint take effect here.
		drawAt(canvas, x, y, paint);
	}
}
