/*
 * Rectangle tests that keep the rectangles they last built, so draw can outline them in red when
 * hit boxes are being shown.
 */
package com.valrodex.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CollisionBox {

	RectF boxA = null;
	RectF boxB = null;
	
	public void draw(Canvas c){
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(5);
		
		if(boxA!=null){
			c.drawRect(boxA, p);
		}
		
		if(boxB!=null){
			c.drawRect(boxB, p);
		}
	}
	public boolean containsPoint(int boxX, int boxY, int boxWidth, int boxHeight, int pointX, int pointY){
		
		boxA = new RectF(boxX,boxY,boxX+boxWidth,boxY+boxHeight);
		
		// The comparisons are strict, so a point lying exactly on an edge is not inside.
		return pointX>boxX && pointY>boxY && pointX<boxX+boxWidth && pointY<boxY+boxHeight;
		
	}
	public boolean intersects(int a_x,int a_y,int a_width,int a_height,int b_x,int b_y,int b_width,int b_height){
		
		boxA = new RectF(a_x,a_y,a_x+a_width,a_y+a_height);
		boxB = new RectF(b_x,b_y,b_x+b_width,b_y+b_height);
		// RectF.intersect shrinks boxA to the overlap when it returns true, so draw then outlines
		// only the overlapping area; boxes that merely touch do not intersect.
		return boxA.intersect(boxB);
	}
}
