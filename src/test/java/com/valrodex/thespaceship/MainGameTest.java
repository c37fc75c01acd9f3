/*
 * Plays MainGame end to end under Robolectric and checks its menu, rounds, collisions, game over,
 * scoring, ads, sound, back key, Play Games calls and layout. Before each test it clears the
 * static leaderboard and achievement recorders, gives every media player a 2000 ms duration, and
 * builds the activity through to resumed. Time moves only when the main looper is idled, and
 * frames() does this in multiples of FRAME_MILLIS so the frame loop runs a known number of times.
 * Touches go to the decor view; many tests set MainGame fields directly to build a situation, for
 * example a collision, instead of playing up to it.
 */
package com.valrodex.thespaceship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.valrodex.core.AppUtils;
import com.valrodex.core.GameView;
import com.valrodex.core.ScoreStore;
import com.valrodex.core.Sprite;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void setUp() {
		// These recorders are static, so scores or achievements from an earlier test would carry
		// over without the clearing.
		Games.Leaderboards.bestScores.clear();
		Games.Achievements.unlocked.clear();
		// Without media info for each source, the game's music could not be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
	}

	void frames(int count) {
		// Example: frames(35) idles 35 × 33 = 1155 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameView.FRAME_MILLIS * count));
	}

	void touch(int action, float x, float y) {
		game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Two frames pass between down and up, then five more so the game reacts before the next
	 * assertion.
	 */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(5);
	}

	void tap(Sprite button) {
		// Taps the sprite's centre, using its x and y as screen pixels.
		tap(button.x + button.getHostWidth() / 2f, button.y + button.getHostHeight() / 2f);
	}

	/** Starts a round from the start button and lets it run with the first tap. */
	void play() {
		tap(game.startButton);
		// The first tap starts the ship moving; see tapsFlipTheShipTheViewScrollsAndCoinsCount.
		tap(1, 1);
	}

	/** Puts an obstacle on the ship and runs past the game over delay. */
	void crash() {
		// An obstacle placed on the ship collides on the next frame; 35 frames is past the 25 to
		// 35 frames the crash test shows before game over.
		game.obstacles.add(new Obstacle(game.spaceship.x, game.spaceship.y, game));
		frames(35);
	}

	int pixel(Sprite sprite) {
		Bitmap screen = Bitmap.createBitmap(game.getScreenWidth(), game.getScreenHeight(), Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(screen));
		// Sampled 2 pixels in from the left edge and halfway down the sprite.
		return screen.getPixel((int) sprite.x + 2, (int) sprite.y + sprite.getHostHeight() / 2);
	}

	@Test
	public void launchDrawsTheMenuWithItsButtons() {
		assertEquals(game.menuState, game.state);
		int button = game.getResources().getColor(R.color.color_buttons);
		for (Sprite sprite : new Sprite[] { game.startButton, game.soundButton, game.exitButton, game.highscoreButton, game.achievementsButton }) {
			assertEquals(button, pixel(sprite));
		}
	}

	@Test
	public void startButtonStartsRoundsAndTheFifthShowsTheRatePrompt() {
		// The first four starts go straight into play; the fifth is the call that shows the rate
		// prompt, so the game stays on the menu.
		for (int start = 1; start <= 4; start++) {
			game.state = game.menuState;
			tap(game.startButton);
			assertEquals(game.playingState, game.state);
			assertTrue(game.STARTED);
		}
		game.state = game.menuState;
		tap(game.startButton);
		assertEquals(game.menuState, game.state);
		// The prompt stays whole when the screen is recreated, as on a rotation
		game = controller.recreate().get();
		// One frame lets the recreated activity put the dialog on screen.
		frames(1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(game.getString(R.string.rate_title), shadowOf(prompt).getTitle());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.valrodex.thespaceship", store.getDataString());
		// After the positive button, later calls keep returning false.
		for (int call = 0; call < 20; call++) {
			assertFalse(AppUtils.maybeShowRatePrompt(game));
		}
	}

	@Test
	public void tapsFlipTheShipTheViewScrollsAndCoinsCount() {
		tap(game.startButton);
		float speed = game.spaceship.velocityX;
		assertTrue(game.showTapToStart);
		tap(1, 1);
		assertFalse(game.showTapToStart);
		// The first tap reverses the horizontal velocity.
		assertEquals(-speed, game.spaceship.velocityX, 0);
		// With no obstacles, the three turns below cannot crash.
		game.obstacles.clear();
		frames(5);
		for (int turn = 0; turn < 3; turn++) {
			tap(1, 1);
			frames(17);
		}
		assertFalse(game.collided);
		assertTrue(game.scrollY > 0);
		assertTrue(game.getScore() > 0);
		float score = game.score;
		game.coins.add(new Sprite(game.coinIcon, game.spaceship.x, game.spaceship.y, game, true));
		frames(1);
		assertEquals(1, game.coinCount);
		// Taking one coin adds at least 10 to the score.
		assertTrue(game.score >= score + 10);
		// A coin taken below the bottom edge is removed once, not a second time with its neighbour
		game.spaceship.y = game.scrollY - game.getScreenHeight() / 4f;
		Sprite shown = new Sprite(game.coinIcon, 1, game.scrollY + game.getScreenHeight() / 2f, game, true);
		game.coins.clear();
		game.coins.add(new Sprite(game.coinIcon, game.spaceship.x, game.spaceship.y, game, true));
		game.coins.add(shown);
		frames(1);
		// Only the coin on the ship is taken, so the count rises to 2 and the coin on screen
		// stays.
		assertEquals(2, game.coinCount);
		assertTrue(game.coins.contains(shown));
	}

	@Test
	public void crashLeadsToGameOverWithTheBestScoreStored() {
		play();
		game.score = 57;
		// 30 coins earn the 30-coin achievement but not the 40-coin one.
		game.coinCount = 30;
		float speed = game.spaceship.velocityX;
		game.obstacles.add(new Obstacle(game.spaceship.x, game.spaceship.y, game));
		frames(25);
		// After 25 frames the ship has collided and bounced back, but the round has not ended yet.
		assertTrue(game.collided);
		assertEquals(-speed, game.spaceship.velocityX, 0);
		assertEquals(game.playingState, game.state);
		frames(10);
		// Ten more frames reach game over, so the delay falls between 25 and 35 frames (825 to
		// 1155 ms).
		assertEquals(game.gameOverState, game.state);
		String board = game.getString(R.string.leaderboard_id);
		assertEquals(57, game.topScore);
		assertEquals(57, new ScoreStore(game).getScore(board));
		assertEquals(57L, (long) Games.Leaderboards.bestScores.get(board));
		assertTrue(Games.Achievements.unlocked.contains(game.getString(R.string.Achievement_id_30_coins)));
		assertFalse(Games.Achievements.unlocked.contains(game.getString(R.string.Achievement_id_40_coins)));
	}

	@Test
	public void interstitialShowsEveryXGameOversAndReloadsWhenClosed() {
		int every = game.getResources().getInteger(R.integer.ad_shows_every_X_gameovers);
		play();
		// Crashes 1 to every - 1 show no ad; the crash that makes the count equal to every shows
		// one.
		for (int over = 1; over < every; over++) {
			crash();
			assertFalse(game.adShowing);
			tap(game.replayButton);
			tap(1, 1);
		}
		crash();
		assertTrue(game.adShowing);
		assertFalse(game.interstitial.c());
		// About 3.3 seconds (100 × 33 ms); the test then expects adShowing false and c() true,
		// with the game still on its game over screen.
		frames(100);
		assertFalse(game.adShowing);
		assertTrue(game.interstitial.c());
		assertEquals(game.gameOverState, game.state);
	}

	@Test
	public void gameOverScreenReplaysSharesAndOpensPlayGames() {
		play();
		crash();
		tap(game.highscoreButton);
		Intent board = shadowOf(game).getNextStartedActivity();
		assertEquals(Games.ACTION_SHOW_LEADERBOARD, board.getAction());
		assertEquals(game.getString(R.string.leaderboard_id), board.getStringExtra(Games.EXTRA_ID));
		tap(game.achievementsButton);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(game).getNextStartedActivity().getAction());
		tap(game.shareButton);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, which carries the image stream.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(game.replayButton);
		assertEquals(game.playingState, game.state);
		assertTrue(game.showTapToStart);
	}

	@Test
	public void backKeyInEachState() {
		play();
		// The first back pauses the game and stops the music, and the second back resumes both.
		game.onBackPressed();
		assertEquals(game.pausedState, game.state);
		assertFalse(game.music.isPlaying());
		game.onBackPressed();
		assertEquals(game.playingState, game.state);
		assertTrue(game.music.isPlaying());
		// The third back asks for confirmation: no keeps playing, and yes returns to the menu and
		// clears STARTED.
		game.onBackPressed();
		tap(game.noButton);
		assertEquals(game.playingState, game.state);
		assertTrue(game.music.isPlaying());
		game.onBackPressed();
		tap(game.yesButton);
		assertEquals(game.menuState, game.state);
		assertFalse(game.STARTED);
		play();
		crash();
		// From game over, back goes to the menu, and only back on the menu finishes the activity.
		game.onBackPressed();
		assertEquals(game.menuState, game.state);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void soundToggleMutesEffectsAndMusicAndMusicFollowsTheActivity() {
		tap(game.soundButton);
		assertTrue(game.sfxMuted && game.musicMuted);
		assertSame(game.soundOffIcon, game.soundButton.host);
		tap(game.soundButton);
		assertFalse(game.sfxMuted || game.musicMuted);
		assertSame(game.soundOnIcon, game.soundButton.host);
		play();
		assertTrue(game.music.isPlaying());
		// The music stops and starts with the activity's pause and resume, and stays stopped after
		// destroy.
		controller.pause();
		assertFalse(game.music.isPlaying());
		controller.resume();
		assertTrue(game.music.isPlaying());
		controller.pause().stop().destroy();
		assertFalse(game.music.isPlaying());
	}

	@Test
	public void playGamesSignsInPushingLocalScoresAndSignsOutOnStop() {
		String board = game.getString(R.string.leaderboard_id);
		// The sign-in toast already shows after setup.
		assertEquals(game.getString(R.string.google_Play_signed_in_successfully), ShadowToast.getTextOfLatestToast());
		new ScoreStore(game).setScore(42, board);
		controller.pause().stop();
		assertFalse(game.gameHelper.client.c());
		controller.start();
		// A score stored locally while stopped reaches the leaderboard when the activity starts
		// again.
		assertEquals(42L, (long) Games.Leaderboards.bestScores.get(board));
		game.onActivityResult(2154, 10001, null);
		assertFalse(game.gameHelper.client.c());
	}

	@Test
	public void obstacleRowsGetASecondAndThirdObstacleOnlyWithRoom() {
		float width = game.getScreenWidth();
		// Each spawnObstacle call lays out one random row, so 200 rows cover the ranges below.
		for (int row = 0; row < 200; row++) {
			game.obstacles.clear();
			game.spawnObstacle();
			float first = game.obstacles.get(0).x;
			int count = game.obstacles.size();
			// The first obstacle starts between 10% and 90% of the width; a second needs it to
			// start before 70%, and a third before 60%.
			assertTrue(first >= 0.1f * width && first < 0.9f * width);
			assertTrue(count == 1 || first < 0.7f * width);
			assertTrue(count < 3 || first < 0.6f * width);
			for (int i = 0; i < count; i++) {
				// Obstacles in a row sit side by side, each one width to the right of the one
				// before.
				assertEquals(first + i * game.obstacles.get(0).getHostWidth(), game.obstacles.get(i).x, 0.01);
				// In render mode 1, y = 1.5H + scrollY maps to H - 1.5H = -0.5H, half a screen
				// above the top.
				assertEquals(1.5f * game.getScreenHeight() + game.scrollY, game.obstacles.get(i).y, 0.01);
			}
		}
	}

	@Test
	public void bannerIsLoadedAtTheBottomOfTheScreen() {
		View content = game.findViewById(android.R.id.content);
		// The banner is the second child of the game's layout, so it sits below the surface.
		d_2 banner = (d_2) ((android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0)).getChildAt(1);
		assertEquals(game.getString(R.string.BannerAd_unit_id), banner.adUnitId);
		assertNotNull(banner.request);
		assertEquals(content.getHeight(), banner.getBottom());
		// The surface fills the height above the banner, so the banner's top equals the surface
		// height.
		assertEquals(banner.getTop(), game.getScreenHeight());
	}
}
