/*
 * An obstacle sprite showing the obstacle drawable at one tenth of the screen width, placed at the
 * given position; its update and draw only defer to Sprite.
 */
package com.valrodex.thespaceship;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.valrodex.core.GameView;
import com.valrodex.core.Sprite;
import com.valrodex.core.Sprite2;

public class Obstacle extends Sprite {

	GameView game;

	public Obstacle(float initX, float initY, GameView game) {
		super(new Sprite2(BitmapFactory.decodeResource(game.getResources(), R.drawable.obstacle), game.getScreenWidth() * 0.1f), initX, initY, game, true);
		this.game = game;
	}

	@Override
	public void update() {
		super.update();		
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
	}
	
}
