package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games services API. No server is reached: it keeps the best score of each
 * leaderboard and the unlocked achievements in memory, and a leaderboard's intent carries the id it shows.
 */
public final class Games {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_ID = "id";

	public static final class Leaderboards {
		public static final Map<String, Long> bestScores = new HashMap<String, Long>();

		public static void submitScore(Object client, String leaderboardId, long score) {
			Long best = bestScores.get(leaderboardId);
			// Higher always wins here, though real leaderboards can rank lower scores first.
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}

		public static Intent getLeaderboardIntent(Object client, String leaderboardId) {
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_ID, leaderboardId);
		}
	}

	public static final class Achievements {
		public static final Set<String> unlocked = new LinkedHashSet<String>();

		public static void unlock(Object client, String achievementId) {
			unlocked.add(achievementId);
		}

		public static Intent getAchievementsIntent(Object client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}
}
