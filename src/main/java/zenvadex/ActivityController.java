/*
 * Keeps the activity in a static field, together with a shared progress dialog. It registers
 * itself as the reward-video listener before caching the first video. Each Play Games call checks
 * the last signed-in account and does nothing without one. The two ad buttons record which video
 * was asked for, so the reward callback gives either the skip prompt or an in-app item.
 */
package zenvadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;

import app.menu.GameView;
import app.menu.LevelScreen;
import app.menu.LivesCounter;

/**
 * Play Games for the game: the signed-in player, the cloud save of "scrPref" through CloudBackup,
 * achievements, leaderboards and their screens, and the reward videos of the result screen (a life
 * for Watch ad, the skip prompt for Skip ad).
 */
public class ActivityController implements IGT_Ad_RewardVideoAdManager.VideoRewardListener {
	/**
	 * Both statics are replaced by each new controller, so every call uses the latest one's
	 * activity.
	 */
	public static ProgressDialog progress;
	public static Activity activity;
	private static final int RC_GAMES_UI = 9004;
	/**
	 * Set by the button that opened the video and read when the reward arrives; the last tap wins.
	 */
	private boolean skipLevelVideo = false;

	public ActivityController(Activity activity) {
		ActivityController.activity = activity;
		progress = new ProgressDialog(activity);
		// The manager gets this listener before the first video is cached, so even that video
		// reports its reward here.
		IGT_Ad_RewardVideoAdManager.init(activity, this);
		// The first video is ready before Watch ad or Skip ad is tapped.
		IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
	}

	/**
	 * Once the player is signed in, a device without progress yet (no "scrPref" values, so this
	 * must run before the game creates its preferences) gets the cloud save back; otherwise the
	 * device's progress is backed up. showProgress shows the progress view while the backup flag is
	 * read.
	 */
	public void start(boolean showProgress) {
		if (!isSignedIn())
			return;
		CloudBackup cloudBackup = CloudBackup.getInstance();
		cloudBackup.init(activity);
		if (showProgress) {
			progress.show();
			cloudBackup.loadBackupFlag("", true);
		}
		// Example: on a fresh install "scrPref" holds no entries, so the cloud save is restored;
		// once it holds any value, this device's data is backed up instead.
		if (activity.getSharedPreferences("scrPref", Context.MODE_PRIVATE).getAll().isEmpty())
			cloudBackup.restoreBackup();
		else
			cloudBackup.backup();
	}

	/** True while a player is signed in. */
	public boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}

	/** The sign-in button. */
	public void startGame() {
		// Always runs with the progress view.
		start(true);
	}

	public void onWatchAdClicked() {
		skipLevelVideo = false;
		IGT_Ad_RewardVideoAdManager.showRewardedVideo();
	}

	public void onSkipAdClicked() {
		skipLevelVideo = true;
		IGT_Ad_RewardVideoAdManager.showRewardedVideo();
	}

	@Override
	public void rewardForVideoAd(RewardItem rewardItem) {
		// Skip ad turns on the skip prompt. Watch ad adds the item through
		// LivesCounter.inAppItems, and the reward is dropped if that is null.
		if (skipLevelVideo)
			LevelScreen.setSkipPromptShown(true);
		else if (LivesCounter.inAppItems != null)
			LivesCounter.inAppItems.addInAppItemCount(20, 1);
	}

	@Override
	public void rewardedVideoAdClosed() {
		// Rewarded or not, the free-life offer closes and the screens take input again.
		GameView.inputLocked = false;
		GameView.freeLifeOfferShown = false;
	}

	/** Achievements screen. */
	public void handleHeaderClick() {
		showScreen(Games.getAchievementsClient(activity, account()).getAchievementsIntent());
	}

	/** Leaderboards screen. */
	public void handleFooterClick() {
		showScreen(Games.getLeaderboardsClient(activity, account()).getAllLeaderboardsIntent());
	}

	public void unlockAchievement(String id, boolean incremental, int steps) {
		if (!isSignedIn())
			return;
		// An incremental achievement advances by steps; any other achievement is unlocked outright
		// and steps is ignored.
		if (incremental)
			Games.getAchievementsClient(activity, account()).increment(id, steps);
		else
			Games.getAchievementsClient(activity, account()).unlock(id);
	}

	public void submitScore(String leaderboardId, int score) {
		// Scores are dropped, not queued, while no one is signed in.
		if (isSignedIn())
			Games.getLeaderboardsClient(activity, account()).submitScore(leaderboardId, score);
	}

	/**
	 * Read fresh on every call rather than cached, so a sign-in or sign-out shows up at once.
	 */
	private GoogleSignInAccount account() {
		return GoogleSignIn.getLastSignedInAccount(activity);
	}

	/**
	 * Opens the Play Games screen once the intent task completes. A failed task opens nothing, and
	 * the result comes back under RC_GAMES_UI.
	 */
	private void showScreen(Task<Intent> intentTask) {
		if (!isSignedIn())
			return;
		intentTask.addOnCompleteListener(new OnCompleteListener<Intent>() {
			@Override
			public void onComplete(Task<Intent> task) {
				if (task.isSuccessful())
					activity.startActivityForResult(task.getResult(), RC_GAMES_UI);
			}
		});
	}
}
