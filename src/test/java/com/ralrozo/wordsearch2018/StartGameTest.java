/*
 * Runs the game from the command line as a scripted session. start() builds the activity and
 * renders frames until loading has finished. play() then turns each step of the script into
 * touches, a back press or a wait, lets frames run, saves a screenshot and reports what left the
 * game's screen. start() must run first, because it sets controller, activity, view, screen and
 * canvas, and frames, touch, onTop and shot all use them. The fields shots, toast and downTime
 * carry state from one step to the next.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs WordSearchActivity with Robolectric as the host. The host plays the
 * screen and the finger: it gives the GameView its surface, draws each frame with the draw the
 * render thread makes (Robolectric's SurfaceHolder hands out no Canvas) into a 480x800 bitmap, lets
 * the main looper run, and sends the steps of -Dplay, in design units (320x480), separated by ';':
 * "tap X Y", "drag X1 Y1 X2 Y2", "back", "wait MS". It waits for the main menu first and writes a
 * PNG after the start and after every step to target/play/, and prints the activities the game
 * starts and the toasts it shows.
 * Example: mvn -q test -Dtest=StartGameTest -Dplay="tap 160 300; wait 3000; back"
 * -Dconsent=1 and -Dversion=N set the server stand-in's consent reply and version code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGameTest {
    /**
     * At 33 ms a frame, frames(1000) draws 31 frames, at t = 0, 33, …, 990.
     */
    static final long FRAME_MS = 33;
    ActivityController<WordSearchActivity> controller;
    WordSearchActivity activity;
    GameView view;
    Bitmap screen;
    Canvas canvas;
    /**
     * Running index used in the file names, so the screenshots sort in the order they were taken:
     * "00-menu.png", then "01-tap-160-300.png", and so on.
     */
    int shots;
    /**
     * The latest toast already reported. It is compared by identity, so a new toast with the same
     * text is still printed, and the first comparison against null prints nothing when no toast
     * was shown.
     */
    Toast toast;

    @Test
    public void play() throws Exception {
        start();
        // start() waits only on the loading flags, so the main menu being current screen 0 is
        // checked here instead.
        assertTrue(view.splashScreen.loadingDone);
        assertEquals(0, app.menu.GameView.getCurrentScreen());
        shot("menu");
        // Without -Dplay the script is "", which splits into one empty step that is skipped. split
        // also drops trailing empty pieces, so a final ';' is harmless.
        for (String step : System.getProperty("play", "").split(";")) {
            String[] parts = step.trim().split("\\s+");
            // Steps that were blank or only spaces trim to "" and are skipped.
            if (parts[0].isEmpty())
                continue;
            if (parts[0].equals("tap")) {
                // One frame between down and up lets the game draw the pressed state before the
                // release. A tap with fewer than two numbers throws ArrayIndexOutOfBoundsException
                // at parts[2].
                touch(MotionEvent.ACTION_DOWN, parts[1], parts[2]);
                frames(FRAME_MS);
                touch(MotionEvent.ACTION_UP, parts[1], parts[2]);
            } else if (parts[0].equals("drag")) {
                float x1 = Float.parseFloat(parts[1]), y1 = Float.parseFloat(parts[2]);
                float x2 = Float.parseFloat(parts[3]), y2 = Float.parseFloat(parts[4]);
                touch(MotionEvent.ACTION_DOWN, parts[1], parts[2]);
                // The drag is ten straight-line moves, with one frame before each, and the tenth
                // lands exactly on the end point. For "drag 0 0 100 50" the moves go to 10,5, then
                // 20,10, and so on up to 100,50. They are passed as strings such as "10.0" because
                // touch parses its coordinates.
                for (int i = 1; i <= 10; i++) {
                    frames(FRAME_MS);
                    touch(MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 10), "" + (y1 + (y2 - y1) * i / 10));
                }
                touch(MotionEvent.ACTION_UP, parts[3], parts[4]);
            } else if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (!parts[0].equals("wait")) {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            // Every step is followed by one second of frames, or by the given number of
            // milliseconds for "wait". "wait 0" runs no frame at all.
            frames(parts[0].equals("wait") ? Long.parseLong(parts[1]) : 1000);
            // Each run of non-word characters becomes '-', so "tap 160 300" gives "tap-160-300"
            // and "drag 1.5 2 …" gives "drag-1-5-2-…".
            shot(step.trim().replaceAll("\\W+", "-"));
            // What leaves the game's own screen: started activities and toasts.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
                System.out.println("started: " + started);
            if (ShadowToast.getLatestToast() != toast)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toast = ShadowToast.getLatestToast();
            // Once the activity is finishing, any later steps in the script are not run.
            if (activity.isFinishing()) {
                // What the system does with a finished Activity.
                controller.pause().stop().destroy();
                System.out.println("the game has finished");
                break;
            }
        }
    }

    /**
     * Starts the Activity, gives the GameView its surface and draws until loading has finished
     * and the main menu is current.
     */
    void start() throws Exception {
        // The maker's web servers are played by their stand-in.
        // -Dconsent=1 makes it ask for the EU consent form, -Dversion=N report version N.
        ServerStandIn server = new ServerStandIn().start();
        // Integer.getInteger returns the existing value when the property is missing or is not a
        // number.
        server.consent = Integer.getInteger("consent", server.consent);
        server.versionCode = Integer.getInteger("version", server.versionCode);
        // This is set before the activity is built, because setup() runs onCreate and the ad code
        // may already send requests there.
        IGT_Ad_IntsDataHelper.serverAddress = server.address();
        GameViewTest.musicService();
        controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
        activity = controller.get();
        view = activity.gameView;
        // The activity sets these statics during setup. They are truncated to ints, and the same
        // size is used for the surface and the bitmap, so pixels drawn and pixels touched match.
        int w = (int) WordSearchActivity.screenWidth, h = (int) WordSearchActivity.screenHeight;
        // No real surface exists, so the holder callbacks the system would send are called by
        // hand.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, w, h);
        // The host draws the frames itself, so the render thread is not started.
        WordSearchActivity.messageHandler.removeMessages(7);
        screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
        // The loop is capped at 3000 frames, about 99 s. A load that never finishes then ends the
        // loop, and play() fails its assertion instead of hanging.
        for (int i = 0; i < 3000 && !(WordSearchActivity.gameLoaded && view.splashScreen.loadingDone); i++)
            frames(FRAME_MS);
        // One more second of frames lets the menu finish appearing before the first screenshot.
        frames(1000);
    }

    /**
     * The game times itself with System.currentTimeMillis, which runs on here, so each frame also
     * takes FRAME_MS of real time.
     */
    void frames(long ms) throws InterruptedException {
        // ms is rounded up to whole frames: 100 ms runs at t = 0, 33, 66, 99, which is four frames
        // or 132 ms.
        for (long t = 0; t < ms; t += FRAME_MS) {
            long start = System.currentTimeMillis();
            view.drawGame(canvas);
            // idleFor advances Robolectric's clock by one frame and runs the main-looper tasks
            // that fall due. The sleep then pads real time to the same 33 ms, and max(0, …) covers
            // a frame that took longer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            Thread.sleep(Math.max(0, FRAME_MS - (System.currentTimeMillis() - start)));
        }
    }

    long downTime;

    void touch(int action, String x, String y) {
        // Only DOWN starts a new gesture. MOVE and UP reuse this time, so all events of one
        // gesture share the down time of its DOWN.
        if (action == MotionEvent.ACTION_DOWN)
            downTime = SystemClock.uptimeMillis();
        float[] at = new float[2];
        View target = onTop(at);
        if (target == null)
            target = view;
        // Design units are scaled to pixels, then made local to the target view. On a 480-wide
        // screen x 160 becomes 240 px, and with a 400-wide dialog centred at[0] is 40, so the
        // dialog receives 200.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                Float.parseFloat(x) * WordSearchActivity.screenWidth / 320f - at[0],
                Float.parseFloat(y) * WordSearchActivity.screenHeight / 480f - at[1], 0);
        target.dispatchTouchEvent(e);
        // recycle() hands the event back to MotionEvent's pool, so e must not be used after this.
        e.recycle();
    }

    /**
     * The Android view over the game, which the screen shows and the finger reaches first: a
     * showing dialog, centred, else a view beside the game in the root layout (the privacy page);
     * null when there is none. at receives its position.
     */
    View onTop(float[] at) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is chosen before any layout child. Its offset is centred on the screen
        // bitmap, so onTop needs start() to have made screen.
        if (dialog != null && dialog.isShowing()) {
            View v = dialog.getWindow().getDecorView();
            at[0] = (screen.getWidth() - v.getWidth()) / 2f;
            at[1] = (screen.getHeight() - v.getHeight()) / 2f;
            return v;
        }
        View top = null;
        // Later children draw above earlier ones, so the last visible child other than the game
        // wins. When there is none, at is left untouched and null is returned.
        for (int i = 0; i < activity.rootLayout.getChildCount(); i++) {
            View child = activity.rootLayout.getChildAt(i);
            if (child != view && child.getVisibility() == View.VISIBLE) {
                top = child;
                at[0] = child.getLeft();
                at[1] = child.getTop();
            }
        }
        return top;
    }

    void shot(String name) throws IOException {
        File file = new File("target/play", String.format("%02d-%s.png", shots++, name));
        file.getParentFile().mkdirs();
        // Overlays are drawn on a copy, so screen keeps only the game's own frame.
        Bitmap shown = screen.copy(Bitmap.Config.ARGB_8888, true);
        float[] at = new float[2];
        View top = onTop(at);
        if (top != null) {
            Canvas c = new Canvas(shown);
            c.translate(at[0], at[1]);
            // Dialogs and layout children are not part of what drawGame draws, so they are painted
            // over the copy at the same offset that touch uses.
            top.draw(c);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
