package app.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.standin.ServerStandIn;
import com.ralrozo.wordsearch2018.R;
import com.talrolin.slib.IGT_Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentFormTest {
	@Test
	public void serverReplyWithSixthTokenOneShowsTheConsentFormAndOkStoresIt() throws Exception {
		ServerStandIn server = new ServerStandIn().start();
		server.consent = 1;
		IGT_Ad_IntsDataHelper.serverAddress = server.address();
		try {
			Context context = RuntimeEnvironment.getApplication();
			BitmapCache.init(context, 320, 480, R.drawable.noimage, 7.0f, false);
			SoundManager.init(context, 8);
			PackScreen.gamePrefs = new IGT_Preference(context);
			GameView menu = new GameView(context,
					IGT_Ad_IntsDataHelper.serverUrl("https://ads.example/mobileads/php/intadinfo_wordsearch.php"));
			for (int i = 0; i < 50 && !GameView.fbLogin.consentGiven; i++)
				Thread.sleep(100);
			assertTrue(GameView.fbLogin.consentGiven);
			assertFalse(GameView.fbLogin.isConsentGiven());

			float x = ConsentForm.okRegion.top + ConsentForm.okRegion.bottom / 2;
			float y = ConsentForm.okRegion.right + ConsentForm.okRegion.padding / 2;
			menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

			assertTrue(GameView.fbLogin.isConsentGiven());
		} finally {
			IGT_Ad_IntsDataHelper.serverAddress = null;
			server.stop();
		}
	}
}
