/*
 * Checks core rules against a real MainGame, which Robolectric builds and resumes before each
 * test: best and lowest scores, when the rate prompt shows, the strict edges of collision boxes,
 * hit tests with insets, step animations, and the mapping of coordinates in each render mode.
 * height is the game's screen height after setup. Scaled sprites place their y through it, so the
 * same on-screen box can be written in either coordinate system.
 */
package com.valrodex.core;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.valrodex.thespaceship.MainGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	GameView game;
	int height;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(MainGame.class).setup().get();
		height = game.getScreenHeight();
	}

	/**
	 * A 10 by 10 pixel sprite at (x, y); scaled picks the coordinate system its y is given in.
	 */
	Sprite sprite(float x, float y, boolean scaled) {
		return new Sprite(new Sprite2(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 10), x, y, game, scaled);
	}

	@Test
	public void scoreStoreKeepsTheBestOrTheLowestWithZeroUnset() {
		ScoreStore store = new ScoreStore(game);
		// Each pair is {score given, score expected}; with true the store keeps the highest: 50
		// gives 50, 40 keeps 50, 60 gives 60.
		int[][] maxed = { { 50, 50 }, { 40, 50 }, { 60, 60 } };
		// With false the lowest is kept, yet the first 30 replaces the stored 0, so 0 counts as no
		// score rather than as a lower one.
		int[][] lowest = { { 30, 30 }, { 40, 30 }, { 20, 20 } };
		for (int[] step : maxed) {
			store.updateScore(step[0], "high", true);
			assertEquals(step[1], store.getScore("high"));
		}
		for (int[] step : lowest) {
			store.updateScore(step[0], "low", false);
			assertEquals(step[1], store.getScore("low"));
		}
	}

	@Test
	public void ratePromptShowsOnXAndFourXOnlyAndNeverAfterAccept() {
		List<Integer> shown = new ArrayList<>();
		for (int call = 1; call <= 30; call++) {
			if (AppUtils.maybeShowRatePrompt(game)) {
				shown.add(call);
			}
		}
		// Of 30 calls, only the 5th and the 20th (four times 5) show the prompt.
		assertEquals(Arrays.asList(5, 20), shown);
		AppUtils.setPrefInt(4, "rate", game);
		AppUtils.setPrefInt(100, "rate", game);
		assertFalse(AppUtils.maybeShowRatePrompt(game));
	}

	@Test
	public void collisionBoxEdgesDoNotCount() {
		CollisionBox box = new CollisionBox();
		// A point on any of the four edges of the box from 0 to 10 is outside, so the comparisons
		// are strict; (9, 9) is inside.
		for (int[] edge : new int[][] { { 0, 5 }, { 10, 5 }, { 5, 0 }, { 5, 10 } }) {
			assertFalse(box.containsPoint(0, 0, 10, 10, edge[0], edge[1]));
		}
		assertTrue(box.containsPoint(0, 0, 10, 10, 9, 9));
		// Boxes that only share the line x = 10 do not intersect, but a one-pixel overlap from (9,
		// 9) does.
		assertFalse(box.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertTrue(box.intersects(0, 0, 10, 10, 9, 9, 10, 10));
	}

	@Test
	public void hitTestAppliesOffsetsAndInsetsInEachScaledCombination() {
		for (boolean scaled : new boolean[] { false, true }) {
			for (boolean otherScaled : new boolean[] { false, true }) {
				// On screen this box spans x 102 to 108 and y 103 to 108
				Sprite ship = sprite(100, scaled ? height - 106 : 100, scaled);
				ship.setInsets(2, 3, 4, 5);
				for (int otherX : new int[] { 106, 107 }) {
					Sprite other = sprite(otherX, otherScaled ? height - 100 : 100, otherScaled);
					other.setInsets(1, 0, 0, 0);
					// In all four scaled combinations, only the sprite at 106 collides; at 107 the
					// two boxes at most meet edge to edge.
					assertEquals(scaled + " " + otherScaled + " " + otherX, otherX == 106, ship.collidesWith(other));
				}
			}
		}
	}

	@Test
	public void animateToStepsSnapsThenReportsArrival() {
		Sprite button = sprite(0, 0, false);
		List<Integer> arrived = new ArrayList<>();
		button.setArrivalListener(arrived::add);
		button.animateTo(130, 10, 7);
		button.update();
		// One update moves currentValue to 110, the next reaches the target 130 rather than 120,
		// and only the update after arrival calls the listener with 7.
		assertEquals(110, button.currentValue, 0);
		button.update();
		assertEquals(130, button.currentValue, 0);
		assertTrue(arrived.isEmpty());
		button.update();
		assertEquals(Arrays.asList(7), arrived);
		assertTrue(button.settled);
		// Once it has settled, asking for the same target again reports nothing new.
		button.animateTo(130, 10, 8);
		button.update();
		assertEquals(Arrays.asList(7), arrived);
		Sprite unscaled = new Sprite(new Sprite2(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), -1), 0, 0, game, false);
		unscaled.animateTo(150, 50, 9);
		unscaled.update();
		assertEquals(15, unscaled.getHostWidth());
	}

	@Test
	public void renderModeOneMapsYUpwardWithTheScroll() {
		game.scrollX = 10;
		game.scrollY = 50;
		// MainGame runs in render mode 1: with screen height H and scrollY 50, H - (50 + H) + 50 =
		// 0, so game y 50 + H is the top edge.
		assertEquals(0, game.toScreenY(50 + height), 0);
		// H - 50 + 50 = H: game y 50 is the bottom edge, since the scroll is 50.
		assertEquals(height, game.scaleY(50));
		assertEquals(5, game.scaleX(15));
		game.setRenderMode(0);
		// Mode 0 only subtracts the scroll: 60 - 50 = 10.
		assertEquals(10, game.toScreenY(60), 0);
	}
}
