/*
 * The player sprite: reset centres it horizontally, sets equal x and y speeds and clears its spin,
 * update shifts a six-point trail behind it, and fall starts a downward acceleration plus a
 * 10-degree spin each update.
 */
package com.valrodex.thespaceship;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrodex.core.GameView;
import com.valrodex.core.Sprite;
import com.valrodex.core.Sprite2;

import java.util.ArrayList;

/**
 * The player sprite leaves a six-point trail and spins while falling.
 */
public class PlayerShip extends Sprite {

	GameView game;
	float startX;
	
	private boolean falling = false;
	private int spinAngle = 0;
	
	/**
	 * Six trail points, index 0 newest; reset parks them at minus the screen size so nothing shows
	 * until updates replace them.
	 */
	ArrayList<Integer> trailX = new ArrayList<Integer>();
	ArrayList<Integer> trailY = new ArrayList<Integer>();
	Paint trailPaint; 

	public PlayerShip(GameView game) {
		super(new Sprite2(BitmapFactory.decodeResource(game.getResources(), R.drawable.character), game.getScreenWidth() * 0.12f), 0, 0, game, true);
		// game must be set before reset(), which reads the screen size from it.
		this.game = game;
		reset();
		
		trailPaint = new Paint();
		trailPaint.setAntiAlias(true);
		trailPaint.setColor(game.getResources().getColor(R.color.color_character_tail));
	}

	@Override
	public void update() {
		super.update();
		
		if (falling){
			// Each update while falling turns the ship 10 more degrees.
			spinAngle += 10;
			setHostRotation(spinAngle);
		}
		
		// Particle
		for (int i = trailX.size() - 1; i > 0; i--) {
			trailX.set(i, trailX.get(i-1));
			trailY.set(i, trailY.get(i-1));
		}
		trailX.set(0, (int)x + (getHostWidth()/2));
		trailY.set(0, (int)y-(getHostHeight()/2));		
	}
	
	@Override
	public void draw(Canvas canvas){
		
		// Point 0 sits at the ship and is skipped; radii shrink from 15 at i=1 to 3 at i=5.
		for (int i = 1; i < trailX.size(); i++) {
			int rad = (6 - i) * 3;
			canvas.drawCircle(game.toScreenX(trailX.get(i)), game.toScreenY(trailY.get(i)), rad, trailPaint);
		}		
		
		super.draw(canvas);
	}
	
	public void reset(){
		//reset position
		x = startX = game.getScreenWidth()*.5f - (host.getWidth()/2);
		y = host.getHeight() + (game.getScreenHeight()*.1f);
		
		setInsets((int)(host.getWidth()*12.5f/100f), 0, (int)(host.getWidth()*25/100f), (int)(host.getHeight()*30/100f));
		
		// Both speeds are 1% of the screen height, so 10 on a 1000-pixel-tall screen.
		velocityX = game.getScreenHeight()*0.001f * 10;
		velocityY = game.getScreenHeight()*0.001f * 10;
		accelerationY = 0;
		accelerationX = 0;
		falling = false;
		spinAngle = 0;
		setHostRotation(spinAngle);
		
		//reset the trail
		trailX.clear();
		trailY.clear();
		for (int i = 0; i < 6; i++) {
			trailX.add(-game.getScreenWidth());
			trailY.add(-game.getScreenHeight());
		}
		
	}
	
	/**
	 * Reverses horizontal travel and mirrors the host image with flip(1).
	 */
	public void flip(){
		velocityX = -velocityX;
		host.flip(1);
	}
	
	public void fall(){
		// 0.2% of the screen height, e.g. -2 on a 1000-pixel-tall screen.
		accelerationY = -game.getScreenHeight()*0.0001f*20;
		falling = true;
	}

}
