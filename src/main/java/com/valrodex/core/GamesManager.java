/*
 * Wraps a games-services client for leaderboards and achievements, and skips every client call
 * when appId is empty. The constructor builds the client and a connection listener. On that
 * listener's a() callback it shows a success toast and submits each leaderboard's score from
 * ScoreStore; on b() it shows an error toast. Scores are always saved through ScoreStore first and
 * sent online only when client.c() returns true, so stored scores are submitted again whenever a()
 * runs.
 */
package com.valrodex.core;

import android.content.Intent;
import android.widget.Toast;

import com.valrodex.thespaceship.R;
import com.google.android.gms.games.Games;

public class GamesManager {

	public String appId;
	GameView activity;
	public com.google.b.a.a.a client;
	com.google.b.a.a.a.a_2 connectionListener;
	String[] leaderboardIds;
	/**
	 * Request codes for the leaderboard and achievement screens; onActivityResult compares against
	 * them to tell those results apart.
	 */
	int leaderboardRequest = 2154, achievementsRequest = 1458;
	
	public GamesManager(GameView _activity,String _appId,String[] _leaderboardIds){
		activity = _activity;
		appId = _appId;
		leaderboardIds = _leaderboardIds;
		
		if(appId.length()>0){
			
			client = new com.google.b.a.a.a(activity,1);
			client.a(true);
			
			
			// Listen for the sign-in result and push the locally stored scores once signed in
				
				connectionListener = new com.google.b.a.a.a.a_2() {

		          @Override
		          public void a() {
		            Toast.makeText(activity,
		            		activity.getResources().getString(R.string.google_Play_signed_in_successfully),
		                Toast.LENGTH_LONG).show();
		            
		            ScoreStore scoreStore = new ScoreStore(activity);	
					
					// One submission per id in leaderboardIds, using whatever ScoreStore holds for
					// that id.
					for(int i=0;i<leaderboardIds.length;i++){						
						Games.Leaderboards.submitScore(client.b(),leaderboardIds[i], scoreStore.getScore(leaderboardIds[i]));
					}
				
		            
		          }

		          @Override
		          public void b() {
		            
		            Toast.makeText(activity,
		            		activity.getResources().getString(R.string.google_Play_signed_in_error),
		                Toast.LENGTH_LONG).show();
		          }

		        };
		        
		        client.a(connectionListener);
		          	
		}
	}
	public void connect(){
		if(appId.length()>0){
			client.e();
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
			if(appId.length()>0){
			client.a(requestCode, resultCode, data);
			// Every result is passed to the client first; client.l() is called only for result
			// code 10001 coming back from the leaderboard or achievements screen.
			if (resultCode == 10001) {
		          if (requestCode == leaderboardRequest || requestCode == achievementsRequest) {
		            client.l();
		            
		          }
		    }
			}
		}
	public void submitScore(int score,boolean maxed, String leaderboardId){
		//Update the locally stored score
		ScoreStore scoreStore = new ScoreStore(activity);		
		// Local storage happens even without an app id or connection, so getSavedScore still has a
		// score to return.
		scoreStore.updateScore(score, leaderboardId,maxed);
		
		if(appId.length()>0){
			if(client.c()){
				Games.Leaderboards.submitScore(client.b(),leaderboardId, score);
			}
		}		
	}	
	public void showLeaderboard(String leaderboardId) {
		if(appId.length()>0){
			if (client.c()) {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(client.b(),leaderboardId), leaderboardRequest);
			} else {
				// When client.c() is false the screen is not opened; connect() is called instead,
				// and the user has to ask again.
				connect();
			}
		}
	}
	public void showAchievements() {
		if(appId.length()>0){
			if (client.c()) {
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client.b()), achievementsRequest);
			} else {
				connect();
			}
		}
	}
	
	public void unlockAchievement(String achievementCode){
		if(appId.length()>0){
			if(client.c()){
				Games.Achievements.unlock(client.b(), achievementCode);
			}
		}
	}
	public int getSavedScore(String leaderboardId){
		ScoreStore scoreStore = new ScoreStore(activity);
		
		return scoreStore.getScore(leaderboardId);
	}
	
	public void signIn(){
		if(appId.length()>0){
			client.a(activity);
		}
	}
	public void disconnect(){
		if(appId.length()>0){
			client.d();
		}
	}
	
}
