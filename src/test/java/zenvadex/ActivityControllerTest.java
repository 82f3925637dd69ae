package zenvadex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talrolin.slib.IGT_Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityControllerTest {
	@Test
	public void cloudBackupThenRestoreBringsTheProgressBack() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IGT_Preference progress = new IGT_Preference(activity);
		progress.setDouble(130, 4321.5, true);
		ActivityController controller = new ActivityController(activity);

		// Signed in with progress on the device: the progress is backed up (on its own thread).
		controller.start(false);
		for (int i = 0; i < 50 && activity.getSharedPreferences("stub_games_snapshots", 0).getAll().isEmpty(); i++)
			Thread.sleep(100);

		// The progress is lost; the next start finds none and restores the cloud save.
		activity.getSharedPreferences("scrPref", 0).edit().clear().commit();
		controller.start(false);

		assertEquals(4321.5, new IGT_Preference(activity).getDouble(130, 0, true), 0);
	}
}
