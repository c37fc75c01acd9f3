/*
 * Runs a tap-to-flip scrolling game on top of GameView, where the state field (menu, playing,
 * paused exit dialog, game over) decides what updateGame advances, what draw renders and how
 * onTouch and onBackKey react. initGame builds the paints, buttons and sprites, sized from the
 * screen. startGame resets a run and enters play. Each playing frame then moves the ship, scrolls
 * the world, spawns and culls obstacles and coins, and adds to the score. A wall or obstacle hit
 * sets collided, and 31 frames later submitScore posts results through GamesManager and shows the
 * game over screen. Lifecycle overrides start and stop music, sign-in and ad setup.
 */
package com.valrodex.thespaceship;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.valrodex.core.AppUtils;
import com.valrodex.core.GameView;
import com.valrodex.core.GamesManager;
import com.valrodex.core.ShareHelper;
import com.valrodex.core.Sprite;
import com.valrodex.core.Sprite2;
import com.google.android.gms.ads.a_2;

import java.util.ArrayList;
import java.util.Random;

public class MainGame extends GameView {

	/**
	 * Each Paint is configured once in initGame with a size, color and typeface from resources;
	 * draw only reads them.
	 */
	Paint titlePaint = new Paint();
	Paint instructionPaint = new Paint();
	Paint subtitlePaint = new Paint();
	Paint scorePaint = new Paint();
	Paint topScorePaint = new Paint();
	Paint gameOverTopPaint = new Paint();
	Paint gameOverScorePaint = new Paint();
	Paint overlayWhitePaint = new Paint();
	Paint circlePaint = new Paint();
	Paint yesNoPaint = new Paint();
	Paint overlayBluePaint = new Paint();

    /**
     * The player ship. It is created in initGame and reset in startGame, so both must run before
     * any playing-state update or draw.
     */
    PlayerShip spaceship;
	Sprite2 spikeLeft;
	Sprite2 spikeRight;

	Sprite2 coinIcon;
	Sprite2 coinIconLarge;

	Sprite startButton;
	Sprite highscoreButton;
	Sprite achievementsButton;
	Sprite soundButton;
	Sprite exitButton;
	Sprite yesButton;
	Sprite noButton;
	Sprite replayButton;
	
	Sprite shareButton;
	
	Bitmap screenshot;

	/**
	 * Shared pool for the short effects; created in onCreate, and each play call is guarded by a
	 * nonzero sound id and sfxMuted being false.
	 */
	SoundPool soundPool;
	MediaPlayer music;
	int buttonSoundId, gameOverSoundId, coinSoundId;

	/**
	 * The four screens the game can show; state holds exactly one of them and starts on the menu.
	 */
	final int menuState = 1, playingState = 2, gameOverState = 3,pausedState = 4;
	int state = menuState;
	
	//Used to indicate if the "Tap to start" message should be drawn onscreen
	boolean showTapToStart = true;
	
	
	/**
	 * Kept as a float so it can grow by 0.2 per scrolling frame; getScore floors it for display
	 * and submission.
	 */
	float score = 0;
	int coinCount = 0;

	/**
	 * Refreshed from GamesManager's saved leaderboard score in startGame and submitScore, not from
	 * the current run.
	 */
	int topScore = 0;
	/**
	 * Counts game overs since the last interstitial; handleGameOver resets it to zero after
	 * showing one.
	 */
	int gameOverCount = 0;

	boolean sfxMuted = false;
	boolean musicMuted = false;
	/**
	 * Set when onPause stops music during play, so onResume knows to restart it; cleared once
	 * music is restarted.
	 */
	boolean pausedMusic = false;

	Sprite2 soundOnIcon, soundOffIcon;
	
	//Counts the frames since the collision, used to delay the game over screen
	int restartTimer = 0;

	//True if player touches a hazard, false otherwise
	boolean collided = false;

	//The GamesManager class manages signing into, and posting scores to Google Play
	GamesManager gameHelper;

	/**
	 * Both lists keep the newest entry at the end, because spawning appends; updateGame relies on
	 * this to read the latest obstacle.
	 */
	ArrayList<Sprite> obstacles = new ArrayList<Sprite>();
	ArrayList<Sprite> coins = new ArrayList<Sprite>();

    //Submit score to Google Play leaderboard
	public synchronized void submitScore()
	{
        //Stop background music
		stopMusic();
		
		//Submit score to leaderboard
		gameHelper.submitScore(getScore(), true, getResources().getString(R.string.leaderboard_id));

        //Unlock achievements
        if(coinCount>=20) gameHelper.unlockAchievement(getResources().getString(R.string.Achievement_id_20_coins));
		// The thresholds are checked independently, so one run unlocks every tier it reaches: 45
		// coins unlocks the 20, 30 and 40 coin achievements.
		if(coinCount>=30) gameHelper.unlockAchievement(getResources().getString(R.string.Achievement_id_30_coins));
		if(coinCount>=40) gameHelper.unlockAchievement(getResources().getString(R.string.Achievement_id_40_coins));
		if(coinCount>=50) gameHelper.unlockAchievement(getResources().getString(R.string.Achievement_id_50_coins));
		if(coinCount>=100) gameHelper.unlockAchievement(getResources().getString(R.string.Achievement_id_100_coins));


		//Fetch the saved top score for the leaderboard
		topScore = gameHelper.getSavedScore(getResources().getString(R.string.leaderboard_id));

		//Set gamestate to represent the game over screen
		state = gameOverState;
		// STARTED is set true again only by startGame.
		STARTED = false;

	}
	
	//Called when player touches a hazard
	public void handleGameOver()
	{
		//Play "game over" sound effect
		if (gameOverSoundId != 0 && sfxMuted == false)
			soundPool.play(gameOverSoundId, 1, 1, 0, 0, 1);

		//Show interstitial ad every X game overs
		gameOverCount++;
		// The interval comes from an integer resource. With a value of 3, the third game over
		// shows the interstitial and the counter drops back to 0.
		if (gameOverCount >= getResources().getInteger(
				R.integer.ad_shows_every_X_gameovers)) {

			// showInterstitial is called before collided is set, but the collided flag is what
			// keeps this method from running again for the same hit.
			showInterstitial();
			gameOverCount = 0;
		}
		
		//Set the collided boolean to true, making sure this method is only called once per collision.
		collided = true;
	}

	//Adds an obstacle to the array of obstacles to draw onscreen
	public void spawnObstacle() {
		
		//Generates a random number between 0.1 and 0.9
		//Used to randomly determine horizontal location of obstacle on screen
		float xPos = (new Random().nextFloat() * 0.8f) + 0.1f;
		
		//0,1, or 2
		//0, only one obstacle
		//1 or 2, obstacle2 also displays if there is room
		//2, obstacle3 also displays if there is room
		int numObs = new Random().nextInt(3);

		
		//The location for the next object depends on which of the above cases occured
		Obstacle obstacle = new Obstacle(getScreenWidth() * xPos, (getScreenHeight() * 1.5f) + scrollY, this);
		// Obstacles spawn half a screen below the bottom edge in world space (1.5 screen heights
		// plus scrollY), the same height used for new coins.
		obstacles.add(obstacle);	
		// Extra obstacles sit side by side, one obstacle width apart. For example, xPos 0.5 with
		// numObs 2 gives three obstacles at 0.5W, 0.5W plus one width and 0.5W plus two widths.
		// xPos 0.65 with numObs 2 gives only two, because 0.65 is not below 0.6.
		if (((numObs == 1 || numObs == 2) & (xPos < 0.7f))) {
			Obstacle obstacle2 = new Obstacle(
					(getScreenWidth() * xPos) + obstacle.getHostWidth(),
					(getScreenHeight() * 1.5f) + scrollY, this);
			obstacles.add(obstacle2);
		}
		// The third obstacle needs numObs exactly 2 and a narrower x limit, since it extends two
		// widths to the right of the first.
		if (((numObs == 2) & (xPos < 0.6f))) {
			Obstacle obstacle3 = new Obstacle(
					(getScreenWidth() * xPos) + (2 * obstacle.getHostWidth()),
					(getScreenHeight() * 1.5f) + scrollY, this);
			obstacles.add(obstacle3);
		}
	}
	
	//Get score, converting floating point (used for increasing progressively every frame)
	//to integer by stripping off the decimal portion
	public int getScore() {
		// For example, a score of 12.8 reports as 12.
		return (int)Math.floor(score);
	}
	
	//Take a screeshot of the game as drawn onscreen
	//Then share that image via the ShareHelper class
	public void shareScreenshot()
	{
		// The screenshot bitmap is the full screen size in ARGB_8888, and the canvas draws
		// straight into it.
		ShareHelper shareHelper = new ShareHelper();
		screenshot =  Bitmap.createBitmap(getScreenWidth(),
                getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas();
		c.setBitmap(screenshot);		
		int oldstate = state;
		// State is switched to playing only for this one draw, so the image shows the walls,
		// obstacles, ship and score without the game over overlay and buttons. The old state is
		// restored right after.
		state = playingState;
		draw(c);
		state = oldstate;
		// The bitmap is kept in the screenshot field after sharing and is replaced on the next
		// share.
		shareHelper.shareBitmap(this,screenshot);
	}

    //Plays the loop we're using for background music
	public void startMusic() {
		// A new player is created on each start. The previous instance, only stopped by
		// stopMusic, is released first; the last one is released in onDestroy.
		if (musicMuted == false) {
			if (music != null) music.release();
			music = MediaPlayer.create(activity, R.raw.music);
			music.start();
			// Volume is set to 40% on both channels after start, and looping keeps the track
			// repeating until stopMusic or the next startMusic.
			music.setVolume(0.4f, 0.4f);
			music.setLooping(true);

		}
	}

    //Stops the background music loop
	public void stopMusic() {
		// The player is stopped but not released here, so startMusic or onDestroy must release it
		// later.
		if (music != null) {

			music.stop();

		}

	}

    //Toggles sound effects and background music
    //Called after the sound button finished its release animation
	public void toggleSound() {
		// Effects and music are always muted or unmuted together, and the sound button's host
		// sprite is swapped to match.
		if (sfxMuted == true) {
			sfxMuted = false;
			musicMuted = false;
			soundButton.host = soundOnIcon;
		} else {
			sfxMuted = true;
			musicMuted = true;

			soundButton.host = soundOffIcon;
			// Unmuting does not start music; it resumes at the next startGame, onResume or return
			// from the exit dialog.
			stopMusic();
		}

	}

    //When the player touches the screen, this method is called
	@Override
	public synchronized void onTouch(float x, float y, MotionEvent event) {

		// Within each state, ACTION_DOWN enlarges or tints the touched button and ACTION_UP
		// returns buttons to normal and performs the action.
		if (state == menuState) {
            //Player touched the screen somewhere on the main menu

            //Tapping the start button makes it do an animation (shrink and grow)
			if (event.getAction() == MotionEvent.ACTION_DOWN) {


				// animateTo with tag 1 grows the button to 120, the press feedback; the matching
				// release uses tag 2.
				if (startButton.touchHit(event))
					startButton.animateTo(120, 5, 1);

				if (soundButton.touchHit(event))
					soundButton.animateTo(120, 8, 1);

				// The leaderboard and achievements buttons only react, and only get drawn, when
				// the app_id string resource is non-empty.
				if (getResources().getString(R.string.app_id).length() > 0) {

					if (highscoreButton.touchHit(event))
						highscoreButton.animateTo(120, 8, 1);
					if (achievementsButton.touchHit(event))
						achievementsButton.animateTo(120, 8, 1);
				}
				if (exitButton.touchHit(event))
					exitButton.animateTo(120, 8, 1);

			}

			// On release, both Play Games buttons are shrunk back to 100 whether or not they were
			// hit, so a press that slides off the button still restores its size.
			if (event.getAction() == MotionEvent.ACTION_UP) {
                //Return the highscoreButton, achievementsButton to original size on the screen
                //after player finishes touching screen with his/her finger
				highscoreButton.animateTo(100, 10, 2);
				// This runs outside the app_id check, which is harmless because those buttons are
				// not drawn when the id is empty.
				achievementsButton.animateTo(100, 10, 2);

				if (getResources().getString(R.string.app_id).length() > 0) {
                    //If player tapped highscore button
					if (highscoreButton.touchHit(event)) {

						// The leaderboard opens right away on release; unlike start and sound, it
						// does not wait for the shrink animation to finish.
						if (buttonSoundId != 0 && sfxMuted == false)
							soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

						gameHelper.showLeaderboard(
								getResources().getString(R.string.leaderboard_id)
								);

					}
                    //If player tapped achievements button
					if (achievementsButton.touchHit(event)) {

						if (buttonSoundId != 0 && sfxMuted == false)
							soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

						gameHelper.showAchievements();

					}
				}
                //Return the startButton to original size after player finishes touching screen with hir/her finger
				startButton.animateTo(100, 10, 2);
				// The listener acts only on tag 2, the release animation started just above, so
				// the game starts after the button has shrunk back.
				startButton.setArrivalListener(new Sprite.ArrivalListener() {

					@Override
					public void onArrived(int tag) {

						// AppUtils.maybeShowRatePrompt returning true means a rate prompt took
						// this tap, so the game is not started. The click sound still plays in
						// both cases.
						if (tag == 2) {
                            //Start a new game unless the rate prompt showed instead
							if (!AppUtils.maybeShowRatePrompt(activity))
								startGame();

							if (buttonSoundId != 0 && sfxMuted == false)
								soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

						}

					}

				});

				// The sound toggle also waits for its tag-2 release animation, through the
				// listener below.
				soundButton.animateTo(100, 8, 2);
				soundButton.setArrivalListener(new Sprite.ArrivalListener() {

					@Override
					public void onArrived(int tag) {

						if (tag == 2) {
							toggleSound();

						}

					}

				});

				// Exit acts right away on release, after its shrink animation has been started.
				exitButton.animateTo(100, 8, 2);
                //If player tapped exit button
				if (exitButton.touchHit(event)) {
					exitGame();

				}

			}
		} else if (state == pausedState) { // exit confirmation dialog

			// In the exit dialog, pressing tints the text button with the highlight color, and any
			// release clears both tints before checking which was hit.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (noButton.touchHit(event))
					noButton.tintHost(getResources().getColor(
							R.color.color_restart_text_highlight));

				if (yesButton.touchHit(event))
					yesButton.tintHost(getResources().getColor(
							R.color.color_restart_text_highlight));
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
                //If player tapped no on the exit confirmation dialog
                //Return to gameplay
				noButton.clearHostTint();
				yesButton.clearHostTint();
				// Choosing no resumes play from where it stopped, because the obstacles, score and
				// scroll are untouched while paused.
				if (noButton.touchHit(event)) {
					state = playingState;

					if (buttonSoundId != 0 && sfxMuted == false)
						soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

					// onBackKey stopped the music when the dialog opened, so it is restarted here
					// unless muted.
					if(musicMuted == false)
						startMusic();
				}

                //If player tapped yes on the exit confirmation dialog
                //Return to menu
				if (yesButton.touchHit(event)) {
					// Choosing yes abandons the run without calling submitScore, so this score is
					// never posted to the leaderboard.
					state = menuState;
					STARTED = false;

					if (buttonSoundId != 0 && sfxMuted == false)
						soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

				}

			}

		}

		else if (state == gameOverState) {

			// The game over screen offers sound, leaderboard, achievements, replay and share; exit
			// is not handled here.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (soundButton.touchHit(event))
					soundButton.animateTo(120, 8, 1);

				if (getResources().getString(R.string.app_id).length() > 0) {
					if (highscoreButton.touchHit(event))
						highscoreButton.animateTo(120, 8, 1);

					if (achievementsButton.touchHit(event))
						achievementsButton.animateTo(120, 8, 1);
				}
				if (replayButton.touchHit(event))
					replayButton.animateTo(120, 8, 1);

				// The share text button gets a highlight tint instead of a size animation, and the
				// tint is cleared on release.
				if (shareButton.touchHit(event))
					shareButton
							.tintHost(getResources().getColor(
									R.color.color_share_btn_highlight));

			}

			// The highscore and achievements release handling matches the menu branch above.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				highscoreButton.animateTo(100, 10, 2);

				achievementsButton.animateTo(100, 10, 2);

				if (getResources().getString(R.string.app_id).length() > 0) {
					if (highscoreButton.touchHit(event)) {

						if (buttonSoundId != 0 && sfxMuted == false)
							soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

						gameHelper.showLeaderboard(
								getResources().getString(R.string.leaderboard_id)
								);

					}

					if (achievementsButton.touchHit(event)) {

						if (buttonSoundId != 0 && sfxMuted == false)
							soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

						gameHelper.showAchievements();

					}
				}

				soundButton.animateTo(100, 8, 2);
				soundButton.setArrivalListener(new Sprite.ArrivalListener() {

					@Override
					public void onArrived(int tag) {

						if (tag == 2) {
							toggleSound();

						}

					}

				});

				// Replay starts a new game right away on release, without waiting for an arrival
				// listener.
				replayButton.animateTo(100, 8, 2);
				if (replayButton.touchHit(event)) {
					startGame();

					if (buttonSoundId != 0 && sfxMuted == false)

						soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
				}

				// The tint is cleared before the hit test, so the button is back to normal in the
				// shared screenshot.
				shareButton.clearHostTint();

				if (shareButton.touchHit(event)) {

					// shareScreenshot renders a fresh playing-state frame into a bitmap, not the
					// game over screen currently shown.
					shareScreenshot();

					if (buttonSoundId != 0 && sfxMuted == false)

						soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);

				}

			}

		}
		
		else if (state == playingState) {
			
			// Taps are ignored after a collision, so the ship cannot be steered during the
			// 31-frame delay before game over.
			if(! collided)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					//Get rid of the "tap to start" message after the player first tapped the
					//screen
					if (showTapToStart)
						showTapToStart = false;
					
					
					//For every player tap, the spaceship flips
					spaceship.flip();

				}
				
			}
		}
		

	}

    //Overrides the GameView class to draw the game
	@Override
	public void draw(Canvas canvas) {

        //Draw a non pitch black background
		drawBackground(canvas);

		// The menu draws the buttons, then the title centered at 10% of the screen height with the
		// subtitle below it.
		if (state == menuState)// main menu
		{

            //Draw the start button
			startButton.draw(canvas);
			
            //If we have the Google Play services app ID, draw the leaderboard, achievements buttons
			if (getResources().getString(R.string.app_id).length() > 0) {
				highscoreButton.draw(canvas);
			}

			if (getResources().getString(R.string.app_id).length() > 0) {
				achievementsButton.draw(canvas);
			}

			soundButton.draw(canvas);
			exitButton.draw(canvas);
				
			// Centering subtracts half the measured text width from the screen's horizontal
			// middle.
			canvas.drawText(getResources().getString(R.string.Title), getScreenWidth() / 2
					- titlePaint.measureText(getResources().getString(
							R.string.Title))
					/ 2f, getScreenHeight() * .1f, titlePaint);

			// The title's text bounds set the gap to the subtitle. Its baseline is placed 1.5
			// title heights below the title baseline.
			Rect bounds = new Rect();
			titlePaint.getTextBounds(getResources().getString(R.string.Title),
					0, getResources().getString(R.string.Title).length(),
					bounds);

			String str = getResources().getString(R.string.Subtitle);
			canvas.drawText(str,
					getScreenWidth() / 2
							- subtitlePaint.measureText(getResources()
									.getString(R.string.Subtitle)) / 2,
					(getScreenHeight() * .1f) + (bounds.height() * 1.5f), subtitlePaint);


		} else {

			// Paused and game over states draw the full play field first, then layer their overlay
			// on top, so the last frame stays visible behind them.
			if (state == playingState || state == pausedState
					|| state == gameOverState) {


                /*==========================================================================================================================================
                                                            BACKGROUND WALL-DRAWING
                =========================================================================================================================================*/
                //Draws the left and right spike walls. These scroll endlessly as player continues upwards.
				for (int c = 0; c < (getScreenHeight() / spikeLeft.getHeight()) + 1; c++) {
					// scrollY minus its floor multiple of the screen height gives the wall's
					// offset within one screen, and each tile is stacked one tile height lower.
					// For example, with a screen height of 1000, tiles 100 high and scrollY 2350,
					// the offset is 350 and tile 7 would land at 1050.
					float yPosition = (scrollY - ((float) (Math.floor(scrollY
							/ getScreenHeight()) * getScreenHeight())))
							+ (spikeLeft.getHeight() * c);

					// Tiles pushed past the bottom wrap above the top by screen height plus one
					// tile height. In the example, 1050 becomes -50, so the column stays filled
					// from just above the top to the bottom.
					if (yPosition > getScreenHeight()) {
						yPosition = yPosition
								- (getScreenHeight() + (spikeLeft.getHeight()));
					}

					// The left column starts at x 0 and the right one ends at the screen edge.
					// Both share the same y so the walls line up.
					spikeLeft.draw(canvas, 0, yPosition);
					spikeRight.draw(canvas, getScreenWidth() - spikeRight.getWidth(),
							yPosition);

				}

                /*==========================================================================================================================================
                                                            OBSTACLE AND COIN DRAWING
                =========================================================================================================================================*/
				//Draw coins
				for (int c = coins.size() - 1; c >= 0; c--) {
					// Coins are drawn before obstacles, so any obstacle overlapping a coin is
					// painted over it.
					coins.get(c).draw(canvas);
				}

                //Draw obstacles

				for (int c = 0; c < obstacles.size(); c++) {
					obstacles.get(c).draw(canvas);
				}

                /*==========================================================================================================================================
                                                            SPACESHIP DRAWING
                =========================================================================================================================================*/
				//Draw the spaceship
				spaceship.draw(canvas);

				//Measure the top score text, used to place the coin count
				Rect bounds = new Rect();
				// These text bounds are only used to place the coin count vertically next to the
				// large coin icon.
				topScorePaint.getTextBounds(getResources().getString(
						R.string.Top)
						+ " "
						+ topScore,
						0,
						(getResources().getString(R.string.Top) + " " + topScore)
								.length(), bounds);
				
				//Draw coin icon in the top left corner
				coinIconLarge.draw(canvas, coinIconLarge.getWidth() / 2,
						coinIconLarge.getHeight() / 2);
				
				// The count starts 1.8 icon widths from the left, just past the icon drawn half an
				// icon in from the corner.
				canvas.drawText(coinCount + "", coinIconLarge.getWidth() * 1.8f,
						coinIconLarge.getHeight() + (bounds.height() * .5f),
						topScorePaint);

				// The live score and top score appear only during play and the paused dialog; the
				// game over screen draws its own larger versions.
				if (state != gameOverState) // while playing

				{
					//Draw score at top center of screen
					Rect s = new Rect();
					scorePaint.getTextBounds("" + getScore(), 0,
							("" + getScore()).length(), s);

					//Draw top score below above score
					Rect t = new Rect();
					topScorePaint.getTextBounds(
							getResources().getString(R.string.Top) + " "
									+ topScore,
							0,
							(getResources().getString(R.string.Top) + " " + topScore)
									.length(),
							t);

					// The score baseline sits at one seventh of the screen height, horizontally
					// centered on its measured width.
					canvas.drawText(getScore() + "", getScreenWidth() / 2 - s.width() / 2,
							getScreenHeight() / 7, scorePaint);

					// The top score line sits near the top edge: half the score text height plus
					// 20 pixels plus half its own height.
					canvas.drawText(
							getResources().getString(R.string.Top) + " "
									+ topScore,
							getScreenWidth() / 2 - t.width() / 2,
							(s.height() / 2) + 20 + (t.height() * .5f),
							topScorePaint);
				}
				
				
				//If the "Tap to start" message should be displayed, draw it in the center of the screen
				if (showTapToStart) {
					// StaticLayout wraps the message to 1/1.6 of the screen width, centered, with
					// 1.2 line spacing.
					StaticLayout lay = new StaticLayout(
							getResources().getString(R.string.Tap_to_start),
							new TextPaint(instructionPaint),
							(int) ((getScreenWidth()) / 1.6), Layout.Alignment.ALIGN_CENTER, 1.2f,
							1.0f, false);

					// The canvas is shifted so the layout draws at the chosen spot, with its block
					// vertically centered on the screen.
					canvas.translate(
							(getScreenWidth() / 2) - (getScreenWidth() / 3.3f),
							(getScreenHeight() / 2) - (lay.getHeight() / 2));
					lay.draw(canvas);
					// The shift is undone by exactly the same amounts, so everything drawn later
					// in this frame keeps normal coordinates.
					canvas.translate(
							-((getScreenWidth() / 2) - (getScreenWidth() / 3.3f)),
							-((getScreenHeight() / 2) - (lay.getHeight() / 2)));

				}

				
                /*==========================================================================================================================================
                                                            PAUSED (EXIT CONFIRMATION) SCREEN DRAWING
                =========================================================================================================================================*/
				if (state == pausedState)// pause resume dialog
				{

					// The translucent white overlay dims the play field behind the exit question
					// and the yes/no buttons.
					canvas.drawRect(0, 0, getScreenWidth(), getScreenHeight(), overlayWhitePaint);

					canvas.drawText(
							getResources().getString(R.string.exit_question),
							getScreenWidth()
									/ 2
									- yesNoPaint
											.measureText(getResources()
													.getString(
															R.string.exit_question))
									/ 2, getScreenHeight() * .45f, yesNoPaint);

					noButton.draw(canvas);
					yesButton.draw(canvas);

				}
			}
		}

		


        /*==========================================================================================================================================
                                                        GAME OVER SCREEN DRAWING
        =========================================================================================================================================*/
		if (state == gameOverState) {

			// The blue overlay covers the whole screen, including the play field drawn above when
			// the state is game over.
			canvas.drawRect(0, 0, getScreenWidth(), getScreenHeight(), overlayBluePaint);

			Rect bounds = new Rect();
			titlePaint.getTextBounds(
					getResources().getString(R.string.game_over), 0,
					getResources().getString(R.string.game_over).length(),
					bounds);
			// The game over title is centered on its measured bounds, with its center at one sixth
			// of the screen height.
			canvas.drawText(getResources().getString(R.string.game_over), (getScreenWidth()
					/ 2 - bounds.width() / 2), (getScreenHeight() / 6 + bounds.height() / 2),
					titlePaint);

			// The circle is centered on the screen with a radius of a quarter of the screen width;
			// the score is drawn inside it.
			canvas.drawCircle(getScreenWidth() / 2, getScreenHeight() / 2, getScreenWidth() / 4, circlePaint);

			// bounds is reused here for the score text, replacing the title measurement taken
			// above.
			gameOverScorePaint.getTextBounds("" + getScore(), 0,
					("" + getScore()).length(), bounds);
			canvas.drawText(getScore() + "", getScreenWidth() / 2 - bounds.width() / 2,
					(getScreenHeight() * .5f) + (bounds.height() * .5f), gameOverScorePaint);

			Rect t = new Rect();
			gameOverTopPaint.getTextBounds(
					getResources().getString(R.string.Top) + " " + topScore, 0,
					(getResources().getString(R.string.Top) + " " + topScore)
							.length(), t);
			// The top score sits below the score text, offset by twice its own text height.
			canvas.drawText(getResources().getString(R.string.Top) + " "
					+ topScore, (getScreenWidth() / 2 - t.width() / 2),
					(getScreenHeight() * .5f) + (bounds.height() / 2) + (t.height() * 2),
					gameOverTopPaint);

			// The game over buttons are drawn last so they sit above the overlay and circle.
			replayButton.draw(canvas);

			if (getResources().getString(R.string.app_id).length() > 0) {
				highscoreButton.draw(canvas);
			}

			if (getResources().getString(R.string.app_id).length() > 0) {
				achievementsButton.draw(canvas);
			}

			soundButton.draw(canvas);
			shareButton.draw(canvas);
		}

        //Let GameView class finish drawing
		super.draw(canvas);

	}

	/**
	 * Left empty because onCreate turns the accelerometer off.
	 */
	@Override
	public synchronized void onAccelerometer(PointF accel) {

	}

    //Make background a non-pitch black
	public void drawBackground(Canvas canvas) {

		// Fills the whole canvas, clearing the previous frame before anything else is drawn.
		canvas.drawColor(getResources()
				.getColor(R.color.color_background));

	}

	@Override
	public void initGame() {
		// Everything here depends on the screen size, so button sizes and positions are all
		// fractions of getScreenWidth and getScreenHeight.
		super.initGame();
		// Both typefaces load the same Shoroq.ttf asset as separate Typeface objects.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Shoroq.ttf");

		Typeface gameTickFont = Typeface.createFromAsset(getAssets(),
				"Shoroq.ttf");

		// Text sizes come from dimension resources, truncated to whole pixels.
		titlePaint.setTextSize((int) getResources().getDimension(R.dimen.title));
		titlePaint.setTextScaleX(1.2f);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(getResources().getColor(R.color.color_title));
		titlePaint.setTypeface(tf);
		

		subtitlePaint.setTextSize((int) getResources().getDimension(R.dimen.subtitle));
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setColor(getResources().getColor(R.color.color_title));
		subtitlePaint.setTypeface(tf);

		instructionPaint.setTextSize((int) getResources().getDimension(R.dimen.instruction));
		instructionPaint.setAntiAlias(true);
		instructionPaint.setColor(getResources().getColor(R.color.color_instructions));
		instructionPaint.setTypeface(gameTickFont);

		scorePaint.setColor(getResources()
				.getColor(R.color.color_score));
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize((int) getResources().getDimension(R.dimen.score));
		scorePaint.setTypeface(gameTickFont);

		// The top score text is one third of the score size; the same ratio is used for the game
		// over top score.
		topScorePaint.setTextSize((int) getResources().getDimension(R.dimen.score)/3);
		topScorePaint.setAntiAlias(true);
		topScorePaint.setColor(getResources().getColor(R.color.color_top_score));
		topScorePaint.setTypeface(tf);

		gameOverScorePaint.setColor(getResources().getColor(R.color.color_game_over_score));
		gameOverScorePaint.setAntiAlias(true);
		gameOverScorePaint.setTextSize((int) getResources().getDimension(R.dimen.score));
		gameOverScorePaint.setTypeface(tf);

		gameOverTopPaint.setTextSize((int) getResources().getDimension(R.dimen.score)/3);
		gameOverTopPaint.setAntiAlias(true);
		gameOverTopPaint.setColor(getResources().getColor(R.color.color_game_over_score));
		gameOverTopPaint.setTypeface(tf);

		yesNoPaint.setTextSize((int) getResources().getDimension(R.dimen.yes_no));
		yesNoPaint.setAntiAlias(true);
		yesNoPaint.setColor(getResources().getColor(R.color.color_restart_text));
		yesNoPaint.setTypeface(gameTickFont);


		overlayWhitePaint.setColor(getResources().getColor(R.color.color_trans_white_background));
		overlayWhitePaint.setAntiAlias(true);

		overlayBluePaint.setColor(getResources().getColor(R.color.color_trans_overlay_blue));
		overlayBluePaint.setAntiAlias(true);

		circlePaint.setColor(getResources().getColor(R.color.color_game_over_circle));
		circlePaint.setAntiAlias(true);

		setRenderMode(1);
		
		// The start button is a text sprite with a shape whose size arguments are half the screen
		// width.
		Sprite2 start2 = new Sprite2(getResources().getString(
				R.string.Start), (int)(getResources().getDimension(R.dimen.start)),
				gameTickFont, getResources().getColor(R.color.color_start));

		start2.setShape(1,
				getResources().getColor(R.color.color_buttons),
				getScreenWidth() / 2,
				getScreenWidth() / 2
				);

		// Each button is a Sprite wrapping a Sprite2 host; positions are set after construction
		// because they depend on the host size.
		startButton = new Sprite(start2, 0, 0, this, false);
		// This centers the start button on the screen both ways.
		startButton.y = (getScreenHeight() / 2) - (startButton.getHostHeight() / 2);
		startButton.x = (getScreenWidth() / 2) - (startButton.getHostWidth() / 2);


		Sprite2 highscore2 = new Sprite2(BitmapFactory.decodeResource(
				getResources(), R.drawable.highscore), getScreenWidth() * .07f);
		highscore2.setShape(1,
				getResources().getColor(R.color.color_buttons), getScreenWidth() / 8,
				getScreenWidth() / 4
				);
		highscoreButton = new Sprite(highscore2, 0, 0, this, false);
		highscoreButton.y = getScreenHeight() - (highscoreButton.getHostHeight() * 1.0f);
		// The highscore button ends 0.1 of its width left of center and the achievements button
		// begins 0.1 of its width right of center, leaving a small gap around the middle.
		highscoreButton.x = (getScreenWidth() / 2) - (highscoreButton.getHostWidth() * 1.1f);

		Sprite2 achieve2 = new Sprite2(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.achievments), getScreenWidth() * .05f);
		achieve2.setShape(1, getResources()
				.getColor(R.color.color_buttons), getScreenWidth() / 8, getScreenWidth() / 4);
		achievementsButton = new Sprite(achieve2, 0, 0, this, false);
		achievementsButton.y = getScreenHeight()
				- (achievementsButton.getHostHeight() * 1.0f);
		// The achievements button lines up with the bottom edge, like the highscore button.
		achievementsButton.x = (getScreenWidth() / 2)
				+ (achievementsButton.getHostWidth() * .1f);

		soundOffIcon = new Sprite2(BitmapFactory.decodeResource(
				getResources(), R.drawable.sound_off), getScreenWidth() * .1f);
		soundOffIcon.setShape(1,
				getResources().getColor(R.color.color_buttons), getScreenWidth() / 5,
				getScreenWidth() / 5
				);

		soundOnIcon = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.sound_on), getScreenWidth() * .1f);
		soundOnIcon.setShape(1,
				getResources().getColor(R.color.color_buttons), getScreenWidth() / 5,
				getScreenWidth() / 5
				);

		// The sound button starts with the on icon. toggleSound later swaps its host between
		// soundOnIcon and soundOffIcon.
		soundButton = new Sprite(soundOnIcon, 0, 0, this, false);
		soundButton.y = getScreenHeight() - (soundButton.getHostHeight() * 1.2f);
		// The sound button sits to the left of the highscore button; its x uses the highscore
		// button's width, so highscoreButton must be built first.
		soundButton.x = (getScreenWidth() / 2) - (highscoreButton.getHostWidth() / 2)
				- (soundButton.getHostWidth() * 1.5f);

		Sprite2 exit2 = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.exit), getScreenWidth() * .1f);
		exit2.setShape(1,
				getResources().getColor(R.color.color_buttons), getScreenWidth() / 5,
				getScreenWidth() / 5
				);

		exitButton = new Sprite(exit2, 0, 0, this, false);
		exitButton.y = getScreenHeight() - (exitButton.getHostHeight() * 1.2f);
		// The exit button mirrors the sound button on the right side of the bottom row.
		exitButton.x = (getScreenWidth() / 2) + (highscoreButton.getHostWidth() / 2)
				+ (soundButton.getHostWidth() * .5f);

		Sprite2 replay2 = new Sprite2(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.replay), getScreenWidth() * .1f);
		replay2.setShape(1,
				getResources().getColor(R.color.color_buttons), getScreenWidth() / 5,
				getScreenWidth() / 5
				);
		replayButton = new Sprite(replay2, 0, 0, this, false);
		// Replay uses the exit button's height and the same x formula, so it takes exit's spot on
		// the game over screen, where exit is not drawn.
		replayButton.y = getScreenHeight() - (exitButton.getHostHeight() * 1.2f);
		replayButton.x = (getScreenWidth() / 2) + (highscoreButton.getHostWidth() / 2)
				+ (soundButton.getHostWidth() * .5f);

		yesButton = new Sprite(new Sprite2(getResources().getString(R.string.Yes),
				(int)(getResources().getDimension(R.dimen.yes_no)), gameTickFont,
				getResources().getColor(R.color.color_buttons)), 0, 0, this,
				false);
		yesButton.y = getScreenHeight() * .55f;
		// Yes sits two of its own widths left of center and no sits one of its own widths right of
		// center. Both are placed at 55% of the screen height, just below the question at 45%.
		yesButton.x = (getScreenWidth() / 2) - (yesButton.getHostWidth() * 2);

		noButton = new Sprite(new Sprite2(getResources().getString(R.string.No),
				(int)(getResources().getDimension(R.dimen.yes_no)), gameTickFont,
				getResources().getColor(R.color.color_buttons)), 0, 0, this,
				false);
		noButton.y = getScreenHeight() * .55f;
		noButton.x = (getScreenWidth() / 2) + (noButton.getHostWidth() * 1);

		shareButton = new Sprite(new Sprite2(getResources().getString(R.string.Share),
				(int)(getResources().getDimension(R.dimen.share)), gameTickFont,
				getResources().getColor(R.color.color_share_btn)), 0, 0, this,
				false);
		// The share button sits half its height below the bottom of the game over circle, which
		// reaches H/2 + W/4.
		shareButton.y = ((getScreenHeight() / 2) + (getScreenWidth() / 4)) + (shareButton.getHostHeight() / 2) ;
		shareButton.x = (getScreenWidth() / 2) - (shareButton.getHostWidth() / 2);

		// The ship needs this game view for construction, so it is created after the screen
		// metrics are available.
		spaceship = new PlayerShip(this);

		// The wall tiles are 5% of the screen width wide; those widths are also the hit zones in
		// updateGame.
		spikeLeft = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.spike_left), getScreenWidth() * .05f);

		spikeRight = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.spike_right), getScreenWidth() * .05f);

		coinIcon = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.coin), getScreenWidth() * .05f);

		// The same coin image is loaded twice: a small one for coins in play and a larger one for
		// the score area.
		coinIconLarge = new Sprite2(BitmapFactory.decodeResource(getResources(),
				R.drawable.coin), getScreenWidth() * .08f);

	}

    //Called every frame, updates the state of the SpaceshipGame
	@Override
	public synchronized void updateGame() {
		// The base class updates first, then this method advances only the objects visible in the
		// current state.
		super.updateGame();

		// Menu buttons are updated every frame so their grow and shrink animations progress and
		// fire arrival listeners.
		if (state == menuState) // menu
		{
            //Update the state of each object
			highscoreButton.update();
			achievementsButton.update();
			startButton.update();
			soundButton.update();
			exitButton.update();
			shareButton.update();
		} else if (state == playingState) // game
		{

			// Nothing in the play field moves until the first tap clears showTapToStart, so a new
			// run waits on the tap-to-start screen.
			if(! showTapToStart)
			{
				// The timer counts frames only while collided. Any frame without a collision
				// resets it, which also clears leftovers from a previous run.
				if(collided==true) restartTimer++;
				else restartTimer = 0;
				
				// On the 31st collided frame, submitScore moves to the game over state, so this
				// branch stops running.
				if(restartTimer>30)
				{
					
					submitScore();
				}
				spaceship.update();

                //Scroll the view upwards when the spaceship rises above the middle of the screen,
                //increasing the score as it climbs
				if (toScreenY(spaceship.y) < (getScreenHeight() / 2)) {
					// The scroll grows by however far the ship is above mid-screen, which keeps
					// the ship pinned at half height while it climbs.
					scrollY += getScreenHeight() / 2 - toScreenY(spaceship.y);
					// Each scrolling frame adds 0.2, so five frames of climbing give one point;
					// coins add 10 each.
					score += .2f;
					
				}

                //Reverse the direction of the spaceship if a hazard was hit
				if (spaceship.hitTest(getScreenWidth() - spikeRight.getWidth(), 0,
						spikeRight.getWidth(), getScreenHeight(), false)) {

					if (! collided)
						handleGameOver();

					// Hitting the right wall forces the horizontal speed negative, and the left
					// wall forces it positive, so the ship always bounces away from the wall it
					// touched.
					spaceship.velocityX = -(Math.abs(spaceship.velocityX));
					spaceship.fall();
				}
				if (spaceship.hitTest(0, 0, spikeLeft.getWidth(), getScreenHeight(),
						false) ) {

					if (! collided)
						handleGameOver();
					
					spaceship.velocityX = Math.abs(spaceship.velocityX);
					spaceship.fall();
					
					
				}				

                //Update every obstacle onscreen
				if (obstacles.size() > 0) {
					int denom;

                    //The denominator controls the distance between newly spawned obstacles,
                    //which shrinks as the player climbs higher
					if (this.scrollY > 50) {
						// 200 / 1.2 truncates to 166; past 200 it becomes 138, and past 500 it
						// becomes 115.
						denom = (int) (200 / 1.20f);
					} else {
						denom = 200;
					}
					
					// These checks stack, so a larger scrollY divides again rather than replacing
					// the earlier value.
					if (this.scrollY > 200) {
						denom = (int) (denom / 1.20f);
					}

                    if (this.scrollY > 500) {
						denom = (int) (denom / 1.20f);
					}

					// The newest obstacle is the last in the list. The next row spawns once its
					// screen y passes denom × 0.002 × H − 0.5H. With H 1000 that threshold is −100
					// at denom 200, −168 at 166, −224 at 138 and −270 at 115.
					if (toScreenY(obstacles.get(obstacles.size() - 1).y) > (denom * getScreenHeight() * .002f) - (getScreenHeight()*.5f) ) {
						spawnObstacle();
					}
				} else {
					spawnObstacle();
				}

				// Walking backwards lets the loop remove the current obstacle without skipping the
				// next one.
				for (int c = obstacles.size() - 1; c >= 0; c--) {
					Obstacle obstacle = (Obstacle) obstacles.get(c);

					obstacle.update();

                    //If the player collides with an obstacle, reverse the direction of the spaceship
					if (spaceship.collidesWith(obstacle)) {
						// Only the first obstacle contact reverses and drops the ship. Later
						// overlaps during the delay are ignored, so the ship does not flip back
						// and forth while inside an obstacle.
						if (! collided) {
							spaceship.fall();
							spaceship.velocityX = -(spaceship.velocityX);

							handleGameOver();

						}
					}

					// Once an obstacle passes below the bottom of the screen, it is dropped from
					// the list.
					if (toScreenY(obstacle.y) > getScreenHeight()) { // obstacle is no longer
						// visible

						obstacles.remove(c);

					}

					// Any coin overlapping an obstacle is removed, so coins never stay inside
					// obstacles.
					for (int i = coins.size() - 1; i >= 0; i--) {
						if (obstacle.collidesWith(coins.get(i)))
							coins.remove(i);
					}

				}

				// Each frame has a 1 in 50 chance of adding a coin at a random x between 10% and
				// 90% of the width.
				if(new Random().nextInt(50) == 0)
				{
					float xPos = (new Random().nextFloat() * 0.8f) + 0.1f;
					
					// The coin uses the same below-screen spawn height as obstacles.
					Sprite coin = new Sprite(coinIcon, getScreenWidth()*xPos, (getScreenHeight() * 1.5f) + scrollY, this, true);
					coins.add(coin);
				}
				
				// The loop walks backwards for safe removal. A collected coin is removed once and
				// not checked again for leaving the screen.
				for (int c = coins.size() - 1; c >= 0; c--) {
					Sprite coin = coins.get(c);

					coin.update();

					if (spaceship.collidesWith(coin)) {
						coins.remove(c);
						// A pickup adds 10 to the float score and one to coinCount, which
						// submitScore uses for achievements.
						score+=10;
						coinCount++;
						
						if (coinSoundId!=0)
				    		{
							if(sfxMuted==false)
				    		soundPool.play(coinSoundId, 1, 1, 0, 0, 1);
				    		}
						
					}
					else if (toScreenY(coin.y) > getScreenHeight()) {
						coins.remove(c);
					}
				}
			}
		} else if (state == gameOverState) // gameover
		{
			// In the game over state these updates let the buttons finish their animations and
			// fire listeners; the play field is frozen.
			highscoreButton.update();
			achievementsButton.update();
			replayButton.update();
			soundButton.update();
			exitButton.update();

		} else if (state == pausedState) {
			// Only the dialog buttons update while paused, so the ship, obstacles and coins stay
			// exactly as they were.
			yesButton.update();
			noButton.update();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Results are passed on to GamesManager as well, so its sign-in and leaderboard screens
		// can handle their own results.
		super.onActivityResult(requestCode, responseCode, intent);
		gameHelper.onActivityResult(requestCode, responseCode, intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced, matching the layout, which is computed from a tall screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Input comes only from taps, so accelerometer updates are switched off.
		setAccelerometerEnabled(false);
		
		// A listener is attached only when hasInterstitial() is true. Its b() body re-runs
		// interstitial.a with adRequest, clears adShowing and pausedMusic, and puts the game on
		// the game over screen.
		if (hasInterstitial()) {
			interstitial.a(new a_2() {
				@Override
				public void a() {

				}

				@Override
				public void b() {

					MainGame.this.interstitial.a(MainGame.this.adRequest);

					adShowing = false;
					// Setting the game over state here keeps the screen consistent even if the
					// callback arrives before submitScore has run.
					state = gameOverState;
					pausedMusic = false;

				}

			});
		}
		
		// These ad settings are stored before initAds is called, which happens right after.
		bannerAdUnitId = getResources().getString(R.string.BannerAd_unit_id);
		
		setBannerOnTop(false);
		setTrackingId(getResources().getString(R.string.trackingId));
		initAds();
        // GamesManager gets the app id and leaderboard id here; onStart calls signIn on it, so it
        // must exist before onStart.
        gameHelper = new GamesManager(this,getResources().getString(R.string.app_id),new String[]{getResources().getString(R.string.leaderboard_id)});
	
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	// The pool plays up to 5 effects at once on the music stream, which the volume keys
    	// control.
    	soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); 
    	music = MediaPlayer.create(activity, R.raw.music);
    	
    	// Each load returns an id that is stored for later play calls; the play sites skip the
    	// sound when the id is 0.
    	buttonSoundId=soundPool.load(activity, R.raw.button, 1);
    	gameOverSoundId=soundPool.load(activity, R.raw.gameover, 1);
		coinSoundId=soundPool.load(activity, R.raw.coin, 1);
        
	}

	@Override
	public void onDestroy() {
		// Stopping before releasing frees the last player created, whether here or by startMusic.
		stopMusic();
		if (music != null) music.release();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Music is stopped on pause only while playing and unmuted, and pausedMusic records that
		// it should come back.
		if(musicMuted == false)
			if(state == playingState)
			{
				stopMusic();
				pausedMusic = true;
			}
		
	    super.onPause();
	}


	@Override
	protected void onResume() {
	    super.onResume();
		// Music restarts only if onPause stopped it, so the menu and game over screens stay silent
		// after resuming.
		if (pausedMusic)
			{
			startMusic();	
			pausedMusic = false;
			}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Sign-in happens on every start, and disconnect happens on every stop, as a pair.
		gameHelper.signIn();
	}

	@Override
	protected void onStop() {
		super.onStop();

		gameHelper.disconnect();
	}

	@Override
	public synchronized void onBackKey() {

		// Back exits from the menu, opens the exit dialog during play, closes it when paused, and
		// goes to the menu from game over.
		if (state == menuState)// menu
		{
			exitGame();

		} else if (state == playingState)// game
		{
			// Pausing stops the music but keeps the run state, so resuming from the dialog
			// continues the same run.
			state = pausedState;
			stopMusic();

		} else if (state == pausedState)// pause
		{
			// Back from the dialog works like tapping no, minus the click sound.
			state = playingState;
			if(musicMuted==false)
				startMusic();

		} else if (state == gameOverState)// gameover
		{
			// Leaving game over through back clears STARTED, like the yes branch of the exit
			// dialog.
			state = menuState;
			STARTED = false;

		}

	}

	public void startGame() {

		// reset the spaceship
		spaceship.reset();
		// Old obstacles are cleared and one starter obstacle is placed at the screen center, so
		// the spawn rule in updateGame always has a last obstacle to measure from.
		obstacles.clear();
		Obstacle obstacle = new Obstacle(getScreenWidth() * .5f,getScreenHeight() * .5f,this);
		obstacles.add(obstacle);
		// Coins from the previous run are not cleared here; they stay in the list until they leave
		// the screen or get picked up.
		score = 0;
		coinCount = 0;
		scrollY = 0;
        scrollX = 0;
        // The top score is re-read from GamesManager so the in-game top score line reflects the
        // latest saved value.
        topScore = gameHelper.getSavedScore(getResources().getString(R.string.leaderboard_id));
        showTapToStart = true;
		// Clearing collided re-enables taps and hit handling, and the restart timer resets on the
		// first frame after the tap.
		collided = false;
		
		state = playingState;

		if(musicMuted==false)
			startMusic();
		// Music starts before STARTED is set, so it plays while the tap-to-start message is
		// showing.
		STARTED = true;
	}

}
