/*
 * Checks the player's saved progress against fixed thresholds. For each threshold that is met and
 * not yet marked, it flags the matching PackScreen quest and reports the achievement through
 * Screen.getController(). unlockAchievements runs 25 condition and quest-index pairs in a fixed
 * order. Its predicates read level stars and best scores from PackScreen.packs, win counts from
 * WordSearchView.difficultyPrefs, and CountdownTimer's elapsed value. Several predicates look only
 * at the level selected through PackScreen.getCurrentPackIndex and getCurrentLevel, so their
 * result depends on which level is current when the method runs. submitLeaderboards sends three
 * PackScreen totals to separate leaderboards.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import app.menu.PackScreen;
import app.menu.Screen;

public class Achievements {
	
	public static boolean checked = false;
	
	// 25 achievements
	public static void unlockAchievements(Context context) 
	{	
		// ====== Level Achievements ======
		
		if (hasTwoStarLevel() && !isAchievementUnlocked(0)) 
		{
			// Each block uses one quest index twice, in the isAchievementUnlocked guard and in
			// setQuestAchieved, and pairs it with one achievement string. Adding or reordering a
			// block means keeping that index in step with its position in PackScreen.quests.
			PackScreen.setQuestAchieved(0, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_2_stars),  false, 100);
		}
		// hasTwoStarLevel accepts any star value of 2.0 or more. A freshly three-starred level
		// therefore passes both this check and the one above in the same call, so quests 0 and 1
		// can both fire at once.
		if (isCurrentLevelThreeStars() && !isAchievementUnlocked(1))
		{
			PackScreen.setQuestAchieved(1, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_3_stars),  false, 100);
		}
		// The comparison is inclusive, so an elapsed value of exactly 10 still qualifies.
		if (finishedWithinTenSeconds() && !isAchievementUnlocked(2))
		{
			PackScreen.setQuestAchieved(2, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_finish_ontime_10_secs),  false, 100);
		}
		
		// Win counts come from shared preferences with a default of 0. A missing key never meets a
		// threshold.
		if (hasNormalWins30() && !isAchievementUnlocked(3))
		{
			PackScreen.setQuestAchieved(3, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_normal_30),  false, 100);
		}
		if (hasMediumWins25() && !isAchievementUnlocked(4))
		{
			PackScreen.setQuestAchieved(4, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_medium_25),  false, 100);
		}
		if (hasHardWins25() && !isAchievementUnlocked(5))
		{
			PackScreen.setQuestAchieved(5, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_hard_25),  false, 100);
		}
		if (hasExpertWins25() && !isAchievementUnlocked(6))
		{
			PackScreen.setQuestAchieved(6, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_expert_25),  false, 100);
		}
		
		// Score
		if (hasScore150000() && !isAchievementUnlocked(7))
		{
			// The score checks use the current level's best score, not a total. A best of 250000
			// meets both the 150000 and 200000 thresholds, so quests 7 and 8 fire in the same
			// pass.
			PackScreen.setQuestAchieved(7, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_score_150000),  false, 100);
		}
		if (hasScore200000() && !isAchievementUnlocked(8))
		{
			PackScreen.setQuestAchieved(8, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_score_200000),  false, 100);
		}
		if (hasScore300000() && !isAchievementUnlocked(9))
		{
			PackScreen.setQuestAchieved(9, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_score_300000),  false, 100);
		}
		// The three-star counts run across every pack, unlike the pack-size checks below, which
		// need one pack to reach the count on its own.
		if (hasFiveThreeStarLevels() && !isAchievementUnlocked(10))
		{
			PackScreen.setQuestAchieved(10, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_five_3_stars),  false, 100);
		}
		if (hasTenThreeStarLevels() && !isAchievementUnlocked(11))
		{
			PackScreen.setQuestAchieved(11, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_ten_3_stars),  false, 100);
		}
		if (hasTwentyFiveThreeStarLevels() && !isAchievementUnlocked(12))
		{
			PackScreen.setQuestAchieved(12, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_twenty_five_3_stars),  false, 100);
		}
		
		// Pack Sizes
		if (hasTenLevelsInPack() && !isAchievementUnlocked(13))
		{
			PackScreen.setQuestAchieved(13, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_10_levels_in_pack),  false, 100);
		}
		if (hasTwentyFiveLevelsInPack() && !isAchievementUnlocked(14))
		{
			PackScreen.setQuestAchieved(14, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_25_levels_in_pack),  false, 100);
		}
		if (hasFiftyLevelsInPack() && !isAchievementUnlocked(15))
		{
			PackScreen.setQuestAchieved(15, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_50_levels_in_pack),  false, 100);
		}
		
		// ====== Difficulty Achievements ======
		
		if (hasFiftyMediumWins() && !isAchievementUnlocked(16))
		{
			// This reads the same preference key as the 25-win medium check at quest 4. That check
			// runs earlier in the method, so a player who first reaches 50 wins unlocks both in
			// one call.
			PackScreen.setQuestAchieved(16, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_medium_50),  false, 100);
		}
		if (hasFiftyHardWins() && !isAchievementUnlocked(17))
		{
			PackScreen.setQuestAchieved(17, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_hard_50),  false, 100);
		}
		if (hasFiftyExpertWins() && !isAchievementUnlocked(18))
		{
			PackScreen.setQuestAchieved(18, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_expert_50),  false, 100);
		}
		if (hasFiftyThreeStarLevels() && !isAchievementUnlocked(19))
		{
			PackScreen.setQuestAchieved(19, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_fifty_3_stars),  false, 100);
		}
		if (hasHundredThreeStarLevels() && !isAchievementUnlocked(20))
		{
			PackScreen.setQuestAchieved(20, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_hundred_3_stars),  false, 100);
		}
		if (hasCompleted100Levels() && !isAchievementUnlocked(21)) 
		{
			// Completed-level counts treat any level with a best score of 1 or more as done,
			// across all packs.
			PackScreen.setQuestAchieved(21, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_100_levels),  false, 100);
		}
		if (hasCompleted200Levels() && !isAchievementUnlocked(22))
		{
			PackScreen.setQuestAchieved(22, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_200_levels),  false, 100);
		}
		if (hasCompleted500Levels() && !isAchievementUnlocked(23))
		{
			PackScreen.setQuestAchieved(23, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_500_levels),  false, 100);
		}
		if (hasCompleted1000Levels() && !isAchievementUnlocked(24)) 
		{
			PackScreen.setQuestAchieved(24, true);
			Screen.getController().unlockAchievement(context.getString(R.string.achievement_1000_levels),  false, 100);
		}
		
	} // End check achievements
	
	/**
	 * Submits three values from PackScreen, one call per leaderboard id: getTotalBestScore holds
	 * the summed best scores, getTotalCompletedLevels the completed levels and getTotalStarCount
	 * the summed stars (see PackScreen.updateLevelTotals).
	 */
	public static void submitLeaderboards(Context context)
	{
		Screen.getController().submitScore(// Total Score
				context.getString(R.string.leaderboard_total_score), 
				PackScreen.getTotalBestScore());
		
		Screen.getController().submitScore(// Total Levels
				context.getString(R.string.leaderboard_total_levels),  
				PackScreen.getTotalCompletedLevels());
		
		Screen.getController().submitScore(// Total Stars
				context.getString(R.string.leaderboard_total_stars), 
				PackScreen.getTotalStarCount());
		
	}
	
	// ===== Search Quests =======
	
	public static boolean hasFiveThreeStarLevels() 
	{
		// The count is shared across packs and only stars equal to exactly 3.0f add to it, so a
		// level at 2.5 does not count. With no packs or no levels the loops never run and the
		// result is false.
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].stars == 3.0f) {
					count++;
				}
				
				// The test sits inside the inner loop so the scan stops at the level where the
				// fifth three-star level is found, rather than walking every remaining pack.
				if (count >= 5) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Same scan as hasFiveThreeStarLevels with a threshold of 10. The same pattern repeats for 25,
	 * 50 and 100.
	 */
	public static boolean hasTenThreeStarLevels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].stars == 3.0f) {
					count++;
				}
				
				if (count >= 10) {
					return true;
				}
			}
		}
		
		return false;
	}
	public static boolean hasTwentyFiveThreeStarLevels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].stars == 3.0f) {
					count++;
				}
				
				if (count >= 25) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * The count resets for each pack, so ten completed levels spread over several packs do not
	 * qualify. At least one pack must hold ten on its own.
	 */
	public static boolean hasTenLevelsInPack() 
	{
		for (int i = 0; i < PackScreen.packs.length; i++) {
			int count = 0;
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				// Any best score of 1 or more counts as a completed level.
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				// The count restarts for each pack, so the early return fires only when a single
				// pack reaches ten. For example, packs holding 6 and 7 completed levels give
				// false.
				if (count >= 10) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean hasTwentyFiveLevelsInPack() 
	{
		for (int i = 0; i < PackScreen.packs.length; i++) {
			int count = 0;
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 25) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean hasFiftyLevelsInPack() 
	{
		for (int i = 0; i < PackScreen.packs.length; i++) {
			int count = 0;
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 50) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean hasFiftyMediumWins() 
	{
		// Shares its key with hasMediumWins25, so any count that meets 50 also meets 25.
		int mediumWins = WordSearchView.difficultyPrefs.getInt("igt_medium_difficulty", 0);
		return mediumWins >= 50;
	}

	public static boolean hasFiftyHardWins() 
	{
		int hardWins = WordSearchView.difficultyPrefs.getInt("igt_hard_difficulty", 0);
		return hardWins >= 50;
	}

	public static boolean hasFiftyExpertWins() 
	{
		int expertWins = WordSearchView.difficultyPrefs.getInt("igt_expert_difficulty", 0);
		return expertWins >= 50;
	}
	
	public static boolean isCurrentLevelThreeStars() 
	{
		// The current pack and level index straight into packs and options with no range check. A
		// selection outside those arrays throws ArrayIndexOutOfBoundsException, so
		// unlockAchievements needs a valid current level.
		int currentPackIndex = PackScreen.getCurrentPackIndex();
		int selection = PackScreen.getCurrentLevel();
		return PackScreen.packs[currentPackIndex].options[selection].stars == 3.0f;
	}

	public static boolean hasFiftyThreeStarLevels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].stars == 3.0f) {
					count++;
				}
				
				if (count >= 50) {
					return true;
				}
			}
		}
		
		return false;
	}

	public static boolean hasHundredThreeStarLevels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].stars == 3.0f) {
					count++;
				}
				
				if (count >= 100) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Unlike the per-pack checks, this count runs across every pack. With 40 completed levels in
	 * each of 3 packs, it reaches 100 during the third pack.
	 */
	public static boolean hasCompleted100Levels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 100) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean hasCompleted200Levels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 200) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean hasCompleted500Levels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 500) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean hasCompleted1000Levels() 
	{
		int count = 0;
		for (int i = 0; i < PackScreen.packs.length; i++) {
			for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
				if (PackScreen.packs[i].options[j].bestScore >= 1) {
					count++;
				}
				
				if (count >= 1000) {
					return true;
				}
			}
		}
		
		return false;
	}

	public static boolean finishedWithinTenSeconds() 
	{
		// The value is only compared against 10 here. Whatever unit getElapsed reports is the unit
		// of the threshold.
		return CountdownTimer.getElapsed() <= 10;
	}
	
	public static boolean hasNormalWins30() 
	{
		// The normal difficulty uses a threshold of 30, while the other difficulties use 25 or 50.
		int normalWins = WordSearchView.difficultyPrefs.getInt("igt_normal_difficulty", 0);
		return normalWins >= 30;
	}

	public static boolean hasMediumWins25() 
	{
		int mediumWins = WordSearchView.difficultyPrefs.getInt("igt_medium_difficulty", 0);
		return mediumWins >= 25;
	}

	public static boolean hasHardWins25() 
	{
		int hardWins = WordSearchView.difficultyPrefs.getInt("igt_hard_difficulty", 0);
		return hardWins >= 25;
	}

	public static boolean hasExpertWins25() 
	{
		int expertWins = WordSearchView.difficultyPrefs.getInt("igt_expert_difficulty", 0);
		return expertWins >= 25;
	}
	
	public static boolean hasScore150000() 
	{
		// Compares the current level's best score against the threshold. This depends only on
		// the selected level, not on totals.
		int currentPackIndex = PackScreen.getCurrentPackIndex();
		int selection = PackScreen.getCurrentLevel();
		int bestScore = PackScreen.packs[currentPackIndex].options[selection].bestScore;
		return bestScore >= 150000;
	}
	
	public static boolean hasScore200000() 
	{
		int currentPackIndex = PackScreen.getCurrentPackIndex();
		int selection = PackScreen.getCurrentLevel();
		int bestScore = PackScreen.packs[currentPackIndex].options[selection].bestScore;
		return bestScore >= 200000;
	}
	
	public static boolean hasScore300000() 
	{
		int currentPackIndex = PackScreen.getCurrentPackIndex();
		int selection = PackScreen.getCurrentLevel();
		int bestScore = PackScreen.packs[currentPackIndex].options[selection].bestScore;
		return bestScore >= 300000;
	}

	public static boolean isAchievementUnlocked(int id) 
	{
		// An id at or beyond the quest array's length reports false, so the caller's own condition
		// alone decides whether that block runs. A negative id throws.
		if (id < PackScreen.quests.length) return PackScreen.quests[id].achieved;
		else return false;
	}

	public static boolean hasTwoStarLevel() 
	{
		int currentPackIndex = PackScreen.getCurrentPackIndex();
		int selection = PackScreen.getCurrentLevel();
		// Uses >= so any level rated two stars or higher passes. A 3.0 level also satisfies this
		// check.
		return PackScreen.packs[currentPackIndex].options[selection].stars >= 2.0f;
	}
}
