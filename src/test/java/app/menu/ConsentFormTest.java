/*
 * Starts a local ServerStandIn and points serverUrl at it through the static serverAddress. It
 * then builds the menu as GameViewTest does and checks what the consent form does with the
 * server's reply. Each test resets serverAddress and stops the server in finally, so later tests
 * reach the addresses as written.
 */
package app.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.standin.ServerStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentFormTest {
	// Builds the menu the way the game does, asking the given server stand-in for the consent status.
	static GameView buildMenu(ServerStandIn server) {
		// Must be set before the menu is built, since buildMenu passes the address through
		// serverUrl only once.
		IGT_Ad_IntsDataHelper.serverAddress = server.address();
		return GameViewTest.buildMenu();
	}

	@Test
	public void serverReplyWithSixthTokenOneShowsTheConsentFormAndOkStoresIt() throws Exception {
		ServerStandIn server = new ServerStandIn().start();
		// The consent value is set to 1 before the menu asks for it.
		server.consent = 1;
		try {
			GameView menu = buildMenu(server);
			// The form may appear only after the reply arrives, so the test polls for up to 50 ×
			// 100 ms = 5 s.
			for (int i = 0; i < 50 && !GameView.consentForm.formRequested; i++)
				Thread.sleep(100);
			assertTrue(GameView.consentForm.formRequested);
			assertFalse(GameView.consentForm.isConsentGiven());

			// The tap lands at okRegion's top plus half its bottom across, and its right plus half
			// its padding down, the same kind of point GameViewTest taps.
			float x = ConsentForm.okRegion.top + ConsentForm.okRegion.bottom / 2;
			float y = ConsentForm.okRegion.right + ConsentForm.okRegion.padding / 2;
			// A down and then an up at the same point make one tap.
			menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

			assertTrue(GameView.consentForm.isConsentGiven());
		} finally {
			IGT_Ad_IntsDataHelper.serverAddress = null;
			server.stop();
		}
	}

	@Test
	public void aSixthTokenThatIsNoNumberLeavesTheFormHiddenWithoutKillingTheThread() throws Exception {
		ServerStandIn server = new ServerStandIn() {
			@Override
			public String adInfoReply() {
				return "0 0 5 2 0 yes";
			}
		}.start();
		// A list that can be appended to from other threads, since the handler below runs on
		// whichever thread fails.
		final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A thread that dies on the bad token lands here instead of passing unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			buildMenu(server);
			// Waits until the server has been asked, then 500 ms more for the reply to be handled.
			for (int i = 0; i < 50 && server.requestCount == 0; i++)
				Thread.sleep(100);
			Thread.sleep(500);
			assertTrue(uncaught.toString(), uncaught.isEmpty());
			assertFalse(GameView.consentForm.formRequested);
		} finally {
			// The previous default handler is put back, so later tests keep theirs.
			Thread.setDefaultUncaughtExceptionHandler(before);
			IGT_Ad_IntsDataHelper.serverAddress = null;
			server.stop();
		}
	}
}
