/*
 * Exercises the activity's cloud save and rewarded videos. startGame() hands over a bound music
 * service, creates the activity, optionally sends message 5 to load the game, and runs the main
 * looper. The saves are kept in the SharedPreferences file "stub_games_snapshots" and local
 * progress in "scrPref". Both persist across startGame calls within a test, so each start builds
 * on the ones before it.
 */
package zenvadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.ralrozo.commonlibrary.MusicService;
import com.ralrozo.wordsearch2018.WordSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.menu.LivesCounter;
import app.menu.PackScreen;
import app.menu.Screen;

@RunWith(RobolectricTestRunner.class)
public class ActivityControllerTest {
	@Test
	public void aReinstalledGameGetsItsBestScoreBackFromTheCloudSave() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// The first game: a best score for the second level of the first pack.
		startGame(true);
		PackScreen.setCurrentPackIndex(0);
		PackScreen.setCurrentLevel(1);
		// This records 4321 as the best score for level index 1 of pack 0.
		PackScreen.onLevelCompleted(4321);

		// The next start backs the progress up, on its own thread.
		startGame(false);
		SharedPreferences snapshots = app.getSharedPreferences("stub_games_snapshots", 0);
		// The backup runs on its own thread, so the test polls for up to 50 × 100 ms, 5 s, until a
		// snapshot appears.
		for (int i = 0; i < 50 && snapshots.getAll().isEmpty(); i++)
			Thread.sleep(100);

		// Reinstalled: the start restores the cloud save before the game reads its progress.
		app.getSharedPreferences("scrPref", 0).edit().clear().commit();
		startGame(true);

		// Local progress was cleared, so this score can only have come back from the snapshot.
		assertEquals(4321, PackScreen.packs[0].options[1].bestScore);
	}

	@Test
	public void aCloudSaveThatIsNoJsonIsFlaggedAndItsRestoreReportedAsFailed() {
		Application app = RuntimeEnvironment.getApplication();
		// A save holding "{broken", which cannot be parsed as JSON, is written under the package
		// name plus the key and committed before the backup is read.
		SnapshotsClient client = Games.getSnapshotsClient(app, null);
		Snapshot save = client.open(app.getPackageName() + "zenvadexUniqueKey", true, 3).getResult().getData();
		save.getSnapshotContents().writeBytes("{broken".getBytes());
		client.commitAndClose(save, new SnapshotMetadataChange.Builder().build());
		CloudBackup backup = CloudBackup.getInstance();
		backup.init(app);
		backup.failureCount = 0;

		backup.loadBackupFlag("", false);
		backup.restoreBackup();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Boolean.TRUE, backup.backupFlags.get(""));
		// The toast text is compared exactly, so any change to the message breaks the test.
		assertEquals("Some problem while backup process", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchAdPlaysAVideoAtTheFirstTapAndGivesALife() {
		startGame(true);
		// One life is used first, and the reward must then add exactly one back to the count.
		LivesCounter.consumeLife(1);
		int lives = LivesCounter.currentLives();
		// The static list of shown videos is cleared, so only this test's video is counted.
		RewardedVideoAd.shown.clear();

		Screen.getController().onWatchAdClicked();
		// idle() runs the ad and reward callbacks that were posted on the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, RewardedVideoAd.shown.size());
		assertEquals(lives + 1, LivesCounter.currentLives());
	}

	private void startGame(boolean load) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		// Only onCreate runs here, without start or resume.
		Robolectric.buildActivity(WordSearchActivity.class).create();
		if (load)
			WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
