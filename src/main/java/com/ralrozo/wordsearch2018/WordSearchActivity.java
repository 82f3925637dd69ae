/*
 * Builds the game in onCreate in a fixed order: screen size and loading flags, sounds, the
 * main-thread handler, billing, Play Games, the GameView inside a RelativeLayout, the interstitial
 * object and the job dispatcher, and finally the consent overlay after the first layout. Lifecycle
 * calls keep isActive, the music and billing in step. onStop schedules reminder notifications once
 * the game has loaded. Back presses and purchase results are routed to the menu's static state.
 */
package com.ralrozo.wordsearch2018;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.android.billingclient.api.Purchase;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.SoundManager;
import com.talrolin.slib.BillingManager;

import java.util.List;
import java.util.Random;

import app.facebook.FacebookInitializer;
import app.menu.ConsentForm;
import app.menu.PackScreen;
import app.menu.Screen;
import app.menu.SettingsMenu;

/**
 * The launcher. It builds the GameView and the services the game reaches through static members,
 * runs the GameView's messages on the main thread and passes the lifecycle on.
 */
public class WordSearchActivity extends Activity implements BillingManager.BillingUpdatesListener {
    /**
     * Full display size in pixels, set again at every onCreate.
     */
    public static float screenWidth, screenHeight;
    /**
     * loading is true while the splash and loading run (initGame clears it last); gameLoaded is
     * true once initGame has returned.
     */
    public static boolean loading, gameLoaded, isActive;
    public static int remoteVersion;
    /**
     * One main-looper handler serves messageHandler, getHandler and getGameHandler: 5 loads the
     * game, 6 finishes, 7 starts the render thread and 8 stops it.
     */
    public static Handler messageHandler;
    /**
     * Static so that scheduleReminders can use it from onStop; a new one is created at each
     * onCreate.
     */
    public static FirebaseJobDispatcher jobDispatcher;
    public BillingManager billingManager;
    GameView gameView;
    RelativeLayout rootLayout;
    /**
     * Set only when onPause stopped music that was playing, so onResume fades back in only what
     * the pause stopped.
     */
    boolean musicPaused;

    /**
     * Both getters return the same handler, so messages sent through either reach the one switch
     * in onCreate.
     */
    static Handler getHandler() {
        return messageHandler;
    }

    static Handler getGameHandler() {
        return messageHandler;
    }

    /**
     * Called from initGame once the menu exists: the share dialog, with the Facebook share it hands
     * code 1 to.
     */
    static void onGameInit(Context context) {
        FacebookInitializer.init(context);
        // The store link is built from the running package's name, so it follows the installed app
        // id.
        Screen.openShare((Activity) context, null, context.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * Asks the interstitial object to load; this does nothing before createIntsDataObj has run in
     * onCreate.
     */
    static void loadAds(Context context) {
        if (IGT_Ad_IntsData.getIntsDataObj() != null)
            IGT_Ad_IntsData.getIntsDataObj().loadIntsByHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash and the GameView read the screen size while they are built.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Set before anything is built, so onBackPressed ignores Back until the game has loaded.
        loading = true;
        gameLoaded = false;

        ActivityHolder.getInstance(this);
        // The sound pool is set up before the button sound is loaded into it.
        SoundManager.init(this, 8);
        SoundManager.load(R.raw.button_21, this);

        // Assigned before the GameView is constructed, so the view finds it set from the start.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        // Runs on the main thread, because the handler uses the main looper.
                        gameView.initGame(WordSearchActivity.this);
                        BitmapCache.loadBitmap(R.drawable.title_wordsearch, 105.0f, 50.0f, false);
                        // initGame binds the music service, which starts the music on connection
                        // unless playback is blocked; a track played on request lifts the block.
                        if (!SettingsMenu.isMusicOn())
                            MusicService.disablePlayback();
                        // Set after the music check, so onStop schedules reminders only for a game
                        // that finished loading.
                        gameLoaded = true;
                        break;
                    case 6:
                        finish();
                        break;
                    case 7:
                        // A thread cannot be started twice, so a surface created again gets a new one.
                        if (gameView.renderThread.getState() != Thread.State.NEW)
                            gameView.renderThread = new DrawLoopThread(gameView.getHolder(), gameView, false);
                        gameView.renderThread.start();
                        break;
                    case 8:
                        // Stops the render thread through the view; message 7 then builds a fresh
                        // one the next time.
                        gameView.destroyThread();
                        break;
                }
            }
        };

        billingManager = new BillingManager(this, this, this);
        billingManager.addSkuIDs("igt.ws2018.removeads", false);
        // The licence key of the store listing goes here; without it every purchase is refused.
        billingManager.setSkuDetails("");

        // The Play Games controller restores the cloud save before the game writes "scrPref".
        Screen.initController(this, "");

        // The GameView fills the root layout, and the ad panel below is given the same root.
        gameView = new GameView(this);
        gameView.registerAdListener();
        rootLayout = new RelativeLayout(this);
        rootLayout.addView(gameView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        // From here on, the null checks in Ad_Handler and loadAds pass, and RewardVideoListener's
        // failure retry can reach this object.
        IGT_Ad_IntsData.createIntsDataObj(this);
        IGT_Ad_IntsData.getIntsDataObj().createPanelobjV3(this, 0, rootLayout, null, 1);
        IGT_Ad_IntsData.getIntsDataObj().initAdMobMedInts(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The start-up ad, when the ad-info server turns it on.
        Ad_Handler.ad_ints_displayAd();

        // Runs the reminder jobs that scheduleReminders adds through Google Play services.
        jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        // The overlay takes its size from the root, so it is built after the first layout.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                ConsentForm.createOverlay(WordSearchActivity.this, rootLayout, R.drawable.btn_close);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive is true from onResume until the next onPause.
        isActive = true;
        JobSchedulerService.cancelNotifications(this);
        billingManager.resumeBilling();
        // If the music service is not bound yet, musicPaused stays set and the fade-in waits for a
        // later resume.
        if (musicPaused && MusicServiceConnection.getService() != null) {
            musicPaused = false;
            MusicServiceConnection.getService().fadeInIfNotPlaying(1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        if (MusicService.isPlaying()) {
            // Pauses the shared player directly; MediaPlayer.pause keeps the position, so playback
            // can go on from where it stopped.
            MusicService.mediaPlayer.pause();
            musicPaused = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // scheduleReminders reads PackScreen's packs and quests, so it waits until the game has
        // loaded.
        if (gameLoaded)
            scheduleReminders();
    }

    /**
     * The five reminder jobs, each replacing the one of the same tag, with the extras
     * JobSchedulerService reads.
     */
    void scheduleReminders() {
        Bundle extras = new Bundle();
        // PACK_NAME is the subtitle of a random pack; nextInt needs at least one pack, or it
        // throws.
        extras.putString("PACK_NAME", PackScreen.packs[new Random().nextInt(PackScreen.packs.length)].subtitle);
        extras.putString("CURRENT_PACK", PackScreen.packs[PackScreen.getCurrentPackIndex()].subtitle);
        extras.putInt("CURRENT_LEVEL", PackScreen.getCurrentLevel());
        int questsLeft = 0;
        // Counts the quests not yet achieved; the total goes under the key COMPELETED_QUEST.
        for (int i = 0; i < PackScreen.quests.length; i++) {
            if (!PackScreen.quests[i].achieved)
                questsLeft++;
        }
        extras.putInt("COMPELETED_QUEST", questsLeft);

        String[] tags = {"game_notification_6hr", "game_notification_24hr", "game_notification_3d",
                "game_notification_7d", "game_notification_14d"};
        // The delays pair up with the tags by index, so both arrays must keep the same length and
        // order.
        int[] hours = {6, 24, 3 * 24, 7 * 24, 14 * 24};
        for (int i = 0; i < tags.length; i++) {
            // Seconds from now: 6 hours gives a window from 21600 to 25200 s, and 14 days (336
            // hours) gives one from 1209600 to 1213200 s.
            int start = hours[i] * 3600;
            // FOREVER keeps each job across reboots, and replacing the current job restarts every
            // reminder's clock at each stop. mustSchedule throws when the driver refuses a job,
            // rather than returning a code.
            jobDispatcher.mustSchedule(jobDispatcher.newJobBuilder()
                    .setService(JobSchedulerService.class)
                    .setTag(tags[i])
                    .setLifetime(Lifetime.FOREVER)
                    .setTrigger(Trigger.executionWindow(start, start + 3600))
                    .setReplaceCurrent(true)
                    .setExtras(extras)
                    .build());
        }
    }

    /**
     * Back goes, under the lock the render loop draws with, to the privacy overlay, the rate
     * dialog, the quit dialog on the main menu, or else the current screen.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored until initGame has finished.
        if (loading)
            return;
        synchronized (gameView.getHolder()) {
            // The checks run in order, so a visible overlay takes Back even on screens that would
            // otherwise handle it.
            if (ConsentForm.overlayVisible)
                ConsentForm.hideOverlay();
            else if (RateItDialog.showRateItAlert && app.menu.GameView.getCurrentScreen() == 4)
                RateItDialog.closeRateDialog();
            else if (app.menu.GameView.getCurrentScreen() == 0)
                QuitDialog.quitting = true;
            else
                GameView.currentScreen.onBackPressed();
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    /**
     * A purchase made now hides the ads and the remove-ads offer, as initGame does at the next start.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The purchases list itself is not read; the manager's flag decides, so any purchase at
        // all removes the ads.
        if (billingManager != null && billingManager.getisAnyPurchaseMade()) {
            Ad_Handler.ad_all_InApp_Hide();
            // The bonus offer is closed and withdrawn for the rest of this run.
            PackScreen.bonusOpened = false;
            PackScreen.bonusAvailable = false;
        }
    }

    @Override
    public void PurchaseStarted(String skuId) {
    }

    @Override
    public void PurchaseStatusFailed(String errormessage) {
    }

    @Override
    public void onConsumeFinished(String token, int result) {
    }
}
