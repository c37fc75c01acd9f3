/*
 * A drawable game object that moves by per-frame velocity and acceleration, animates a value on
 * its Sprite2 host, and tests touches and collisions. update() runs once per frame: it advances
 * the position and steps currentValue toward targetValue, passing each step to host.setScale or
 * host.rescale and calling the ArrivalListener when the animation ends. When scaled is true,
 * positions go through the GameView's scaleX/scaleY, while widths and heights are used as the host
 * reports them. Hit tests run through a CollisionBox that keeps the tested rectangles for debug
 * drawing.
 */
package com.valrodex.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class Sprite {
	public Sprite2 host;
	public float x,y;
	public float velocityX=0,velocityY=0,accelerationX=0,accelerationY=0;
	CollisionBox hitBox = new CollisionBox();
	GameView viewport;
	boolean scaled=true;
	public int frameIndex = 0;
	/**
	 * Starting at 100 with settled true means no animation runs until animateTo picks a different
	 * target.
	 */
	public float currentValue=100,targetValue=100;
	public boolean settled=true,moving=false,vertical=false;
	ArrivalListener arrivalListener;
	float animSpeed;
	int arrivalTag;
	
	/**
	 * offsetX/offsetY move the hit box's top-left corner, and insetRight/insetBottom shrink its
	 * width and height. Example: x 10, offsetX 4, width 50, insetRight 8 gives a box from 14 to
	 * 56.
	 */
	public int offsetX=0,offsetY=0,insetBottom=0,insetRight=0;
	
	public interface ArrivalListener {
		public abstract void onArrived(int tag);
	}
	
	synchronized public void setArrivalListener(ArrivalListener _arrivalListener){
		arrivalListener = _arrivalListener;
	}
	
	public Sprite(Sprite2 _host,float _x,float _y, GameView _viewport, boolean _scaled){
		
		host = _host;
		viewport=_viewport;
		x = _x;
		y=_y;
		scaled = _scaled;
	}
	
	public void update(){
			
			// Position moves by the old velocity before acceleration is added: with velocityX 2
			// and accelerationX 1, x gains 2 this frame and 3 the next.
			x+=velocityX;
			y+=velocityY;
			
			velocityX+=accelerationX;
			velocityY+=accelerationY;
			
			if(!settled){
				moving=false;
				if(currentValue>targetValue){
					currentValue-=animSpeed;
					if(vertical) host.rescale(currentValue);
					else host.setScale(currentValue);
					moving=true;
				}
				else if(currentValue<targetValue){
					currentValue+=animSpeed;
					if(vertical) host.rescale(currentValue);
					else host.setScale(currentValue);
					moving=true;
				}
				// This snaps to the target once it is within one step. Example: 100 toward 90 at
				// speed 4 gives 96, then 92, which snaps to 90. The next frame makes no step, so
				// settled turns true and onArrived fires one frame after the target is reached.
				if(Math.abs(currentValue-targetValue)<=animSpeed){
					currentValue = targetValue;
					if(vertical) host.rescale(currentValue);
					else host.setScale(currentValue);
				}
				if(moving == false){
					settled = true;
					if(arrivalListener!=null){
						arrivalListener.onArrived(arrivalTag);
					}
				}
			}
			
	}
	public void setHostRotation(float _rotationInDegrees){
		host.setRotation(_rotationInDegrees);
	}
	public void animateTo(float _animTo,float _animSpeed, int _arrivalTag){
		// A target equal to currentValue is ignored, so no arrival callback fires for it. vertical
		// is reset here, so animations started this way always go through setScale.
		if(_animTo!=currentValue){
			animSpeed=_animSpeed;
			targetValue = _animTo;
			settled = false;
			arrivalTag = _arrivalTag;
			vertical = false;
		}
	}
	public void tintHost(int _tintColor){
		host.tint(_tintColor); 
	}
	public void setInsets(int _offsetX, int _offsetY, int _insetRight, int _insetBottom){
		offsetX = _offsetX;
		offsetY = _offsetY;
		insetBottom = _insetBottom;
		insetRight = _insetRight;
	}
	public void draw(Canvas c){
		if(scaled){
			host.draw(c,viewport.scaleX((int)x),viewport.scaleY((int)y));
			}
		else host.draw(c,x,y);
		
		// Hit boxes are drawn as an outline when the viewport's showHitBoxes flag is set.
		if(viewport.showHitBoxes){
			hitBox.draw(c);
		}
	}
	public boolean touchHit(MotionEvent e){
		// Uses the pointer that caused this event, so in multi-touch each newly pressed finger is
		// tested at its own position.
		int pointerIndex = e.getActionIndex();
		
		return scaled?hitBox.containsPoint(viewport.scaleX((int)x),viewport.scaleY((int)y),host.getWidth(),host.getHeight(),(int)e.getX(pointerIndex),(int)e.getY(pointerIndex)):
			hitBox.containsPoint((int)x,(int)y,host.getWidth(),host.getHeight(),(int)e.getX(pointerIndex),(int)e.getY(pointerIndex));
	}
	public boolean collidesWith(Sprite s){
		
		return hitTest((int)s.x+s.offsetX,(int)s.y+s.offsetY,s.getHostWidth()-s.insetRight,s.getHostHeight()-s.insetBottom,s.scaled);
	}
	public boolean hitTest(int otherX,int otherY,int otherW,int otherH,boolean scaledCompatible){
		//return whether the two sprites are colliding, scaling the coordinates to display coordinates where needed
		boolean contact;
		if(scaled){
			if(scaledCompatible){
				//this sprite is scaled, the other one is too -> scale the other one's position as well
				contact = hitBox.intersects(viewport.scaleX((int)x+offsetX),viewport.scaleY((int)y+offsetY),host.getWidth()-insetRight,host.getHeight()-insetBottom,viewport.scaleX(otherX),viewport.scaleY(otherY),otherW,otherH);
			}
			else{
				//this sprite is scaled, the other one isn't
				contact = hitBox.intersects(viewport.scaleX((int)x+offsetX),viewport.scaleY((int)y+offsetY),host.getWidth()-insetRight,host.getHeight()-insetBottom,otherX,otherY,otherW,otherH);
			}				
		}
		else{
			if(scaledCompatible){
				//this sprite is NOT scaled, the other one is.
				contact = hitBox.intersects((int)x+offsetX,(int)y+offsetY,host.getWidth()-insetRight,host.getHeight()-insetBottom,viewport.scaleX(otherX),viewport.scaleY(otherY),otherW,otherH);
			}
			else{
				//neither is scaled
				contact = hitBox.intersects((int)x+offsetX,(int)y+offsetY,host.getWidth()-insetRight,host.getHeight()-insetBottom,otherX,otherY,otherW,otherH);
			}				
		}
		
		return contact;
	}
	public int getHostHeight(){
		return host.getHeight();
	}
	public int getHostWidth(){
		return host.getWidth();
	}
	public void clearHostTint(){
		host.clearTint();
	}
		
}
