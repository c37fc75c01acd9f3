/*
 * Saves integer scores in the default shared preferences under the key "score" plus an index
 * string, and keeps either the highest or the lowest value seen for each index.
 */
package com.valrodex.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Handles game scores. Scores stored as integers
 */

public class ScoreStore{
	
	GameView game;
	
	public ScoreStore(GameView game) {
		this.game = game;
	}
	
	
	
	/**
	 * Returns 0 when no score has been saved for the index.
	 */
	public int getScore(String index){
		return PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext()).getInt("score" + index, 0);
	}
	
	
	/**
	 * commit writes synchronously, so the value is stored before this returns.
	 */
	public void setScore(int value, String index){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext()).edit();
		editor.putInt("score" + index, value);
		editor.commit();
	}
	
	
	/**
	 * With maxed, only a larger value is stored; otherwise a smaller one is, and a stored 0 counts
	 * as empty, so with 0 stored a first value of 45 is saved and a later 50 is not.
	 */
	public void updateScore(int value, String index, boolean maxed){
		if (maxed){
			if (value > getScore(index)) {
				setScore(value, index);
			}
		}else{
			if (value < getScore(index) || getScore(index) == 0){
				setScore(value, index);
			}			
		}
	}
}
