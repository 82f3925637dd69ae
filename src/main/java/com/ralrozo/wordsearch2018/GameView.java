/*
 * Runs the game on a SurfaceView by drawing frames, routing touches and reacting to interstitial
 * ad callbacks. The constructor creates the splash screen and the render thread, and the surface
 * callbacks post messages 7 and 8 to WordSearchActivity.messageHandler. drawGame shows the splash
 * until initGame has finished and the splash reports loadingDone. From then on it draws
 * currentScreen and the overlays that static flags in other classes turn on. onTouchEvent sends
 * each event to the first active overlay in a fixed order, or else to currentScreen. initGame must
 * run before the game path is used, because it creates the screens, dialogs and buttons those
 * paths read and clears WordSearchActivity.loading last.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.MusicService;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.NinePatchCache;
import com.ralrozo.commonlibrary.StrokedText;
import com.talrolin.slib.IGT_Preference;

import app.menu.BlinkingText;
import app.menu.BounceScroller;
import app.menu.ConsentForm;
import app.menu.LevelScreen;
import app.menu.MenuItem;
import app.menu.PackScreen;
import app.menu.Screen;
import app.menu.SettingsMenu;
import app.menu.WeightedPicker;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, IGT_Ad_IntsDataHelper.IGT_IntsAdListener {
    /**
     * Key of a launch counter in PackScreen.prefs that initGame advances while no one is signed
     * in; it climbs from 0 to 5 and the launch after 5 writes 0 again.
     */
    public static String SIGN_IN_ALERT_KEY = "GAME_LAUNCHES_GPLUS_SIGN_IN_ALERT";
    /**
     * Milliseconds between the two most recent drawGame calls, rewritten at the start of every
     * frame.
     */
    static long frameTime;
    /**
     * Screen that drawGame draws and onTouchEvent falls back to; in this class only
     * updateLoadState assigns it.
     */
    static Screen currentScreen;
    static GameView2 loadScreen;
    /**
     * Only signInButton and cancelButton reset this dialog's animation; both also clear
     * dialogOpen.
     */
    static BounceScroller confirmDialog;
    /**
     * Gives the pack dialog its grow animation in drawPackDialog, and closeButton resets it.
     */
    static BounceScroller popupDialog;
    static boolean isLoading;
    static boolean purchaseFlowStarted;
    public static boolean dialogOpen;
    public static IGT_Preference igtPreference;
    public static boolean gameFlag;
    public static SharedPreferences packPrefs;
    public static StrokedText fontHolder;
    RemoveAdsDialog removeAdsDialog;
    TitleScreen freeLifeScreen;
    SplashScreen splashScreen;
    /**
     * Created in the constructor and not started there; destroyThread stops it by setting runState
     * to 2 and joining.
     */
    DrawLoopThread renderThread = null;
    /**
     * Filled by initGridPositions with three x positions, stepping left in gridXLeft and right in
     * gridXRight.
     */
    float[] gridXLeft = new float[3];
    float[] gridXRight = new float[3];
    /**
     * Seven star bursts drawn over a finished level that earned three or more stars.
     */
    BounceScroller levelStar1, levelStar2, levelStar3, levelStar4, levelStar5, levelStar6, levelStar7;
    QuitDialog quitDialog;
    RateItDialog rateItDialog;
    ShareDialog2 shareDialog;
    ExitOverlay updatePrompt;
    long lastFrameTime;
    PageView optionButton1, optionButton2, optionButton3;
    PageView cancelButton, signInButton;
    PageView closeButton;
    PageView privacyButton;
    Context appContext;
    BlinkingText hintLabel, buttonLabel;
    StrokedText titleText, bodyText;
    StrokedText hiddenLabel;
    Paint linePaint;
    /**
     * Stays true until the first frame that takes the game path; until then touches are refused
     * while the splash is still loading.
     */
    boolean firstFrame = true;
    long startTime;
    app.menu.GameView menuView;
    /**
     * When true, the next drawGame that finds the music service bound starts the background track
     * and clears it.
     */
    public boolean musicStartPending = true;
    boolean startupDone;
    boolean launchMessageSent;
    /**
     * Counts splash frames; startupDone stops it from triggering the startup message more than
     * once.
     */
    int frameCounter = 0;
    SurfaceHolder surfaceHolder;
    /**
     * Time of the previous drawGame call, first set in the constructor, so the first delta spans
     * construction to first frame.
     */
    long lastTime;

    /**
     * Registers the nine-patch and the listed drawables with the caches at the given sizes so
     * later draws can find them; initGame calls it after initButtons.
     */
    private void preloadImages() {
        NinePatchCache.load(R.drawable.nine_patch);
        BitmapCache.loadBitmap(R.drawable.to_unlock_pack, 120.0f, 129.0f, false);

        BitmapCache.loadBitmap(R.drawable.btn_blank, 73.0f, 35.0f, false);
        BitmapCache.loadBitmap(R.drawable.spl_offer, 64.0f, 26.0f, false);

        BitmapCache.loadBitmap(R.drawable.gplus_sign_btn, 160.0f, 54.0f, false);
        BitmapCache.loadBitmap(R.drawable.sign_in_bg, 320.0f, 140.0f, false);

        BitmapCache.loadBitmap(R.drawable.levelup_star, 128.0f, 32.0f, false);
        BitmapCache.loadBitmap(R.drawable.level_star, 128.0f, 128.0f, false);
    }

    /**
     * Each position starts at 10 design units converted to pixels and steps by 256 converted
     * units. With a scale of 1, gridXLeft becomes 10, -246, -502 and gridXRight becomes 10, 266,
     * 522.
     */
    private void initGridPositions() {
        BitmapCache.toPixelY(160.0f);

        int sx = Math.round(BitmapCache.toPixelX(10));
        for (int i = 0; i < gridXLeft.length; ++i) {
            gridXLeft[i] = sx;
            sx -= BitmapCache.toPixelX(256);
        }

        sx = BitmapCache.toPixelX(10);
        for (int i = 0; i < gridXRight.length; ++i) {
            gridXRight[i] = sx;
            sx += BitmapCache.toPixelX(256);
        }
    }

    /**
     * Returns true if any pack has its locked flag set.
     */
    protected static boolean anyPackUnlocked() {
        // Stops at the first pack whose locked flag is set; an empty array gives false.
        for (int i = 0; i < PackScreen.packs.length; i++) {
            if (PackScreen.packs[i].locked)
                return true;
        }
        return false;
    }

    /**
     * Writes one picker entry of weight 10 for every story text except the last two, at slot
     * firstStorySlot + i. When any pack is locked, the last text is also written, at slot
     * firstStorySlot + length - 2 with weight 20, right after the others. The scroll text is rebuilt
     * last so it sees these entries.
     */
    public static void updateLevelList() {
        // With five story texts, texts 0 to 2 go to slots firstStorySlot+0 to +2, and when a pack
        // is locked text 4 goes to slot firstStorySlot+3.
        for (int i = 0; i < PackScreen.storyTexts.length - 2; ++i) {
            WeightedPicker.setItem(WeightedPicker.firstStorySlot + i,
                    PackScreen.storyTexts[i], 10.0f);
        }
        if (anyPackUnlocked()) {
            WeightedPicker.setItem(WeightedPicker.firstStorySlot + PackScreen.storyTexts.length - 2,
                    PackScreen.storyTexts[PackScreen.storyTexts.length - 1],
                    20.0f);
        }
        PackScreen.buildScrollText();
    }

    /**
     * Clearing ThemePaints.adScreenShowing hands drawing and touch back to the game screens. While
     * it is set, drawGame shows the splash and onTouchEvent routes nothing.
     */
    @Override
    public void IntsAdClosed() {
        System.out.println("6666ads intsadclosed");
        ThemePaints.adScreenShowing = false;
    }

    @Override
    public void IntsAdDisplayed() {
        System.out.println("6666ads intsaddisplayed");
    }

    @Override
    public void IntsBgScrClose() {
        // Like IntsAdClosed, clearing adScreenShowing makes drawGame leave the splash and lets
        // touches reach the game again.
        System.out.println("6666ads bgscrclose");
        ThemePaints.adScreenShowing = false;
    }

    @Override
    public void IntsBgScrStart() {
        System.out.println("6666ads bgscrstart");
        ThemePaints.adScreenShowing = true;
        // The banner is hidden while the background screen runs. drawGame shows it again through
        // app.menu.GameView.updateAdBanner.
        Ad_Handler.ad_ban_hideAdView();
    }

    @Override
    public void IntsStartUpAdSkiped() {
        System.out.println("6666ads intsadskipped");
    }

    /**
     * Blocks until the render thread has ended. An interrupted join is logged and retried, and
     * runState is set to 2 again before each try.
     */
    public void destroyThread() {
        boolean retry = true;
        while (retry) {
            try {
                renderThread.runState = 2;
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                Logger.getLogger(GameView.class.getName()).log(Level.WARNING, "Destroy Thread func Catch", e);
            }
        }
    }

    public GameView(Context context) {
        super(context);
        appContext = context;
        frameCounter = 0;
        lastTime = System.currentTimeMillis();
        splashScreen = new SplashScreen(context);
        // Shared statically; initButtons reads its "ALL_PACK_PURCHAS_UPDATE" flag.
        packPrefs = context.getSharedPreferences("packPurchasePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = packPrefs.edit();
        startupDone = false;
        launchMessageSent = false;
        surfaceHolder = getHolder();
        // Registering this view as callback is what makes surfaceCreated, surfaceChanged and
        // surfaceDestroyed fire.
        surfaceHolder.addCallback(this);
        renderThread = new DrawLoopThread(surfaceHolder, this,false);
        // initGame sets it from the music setting. A service still bound from an earlier launch
        // in this process must not start the music on the splash.
        musicStartPending = false;
    }

    /**
     * Until this runs, interstitial callbacks do not reach this view, so adScreenShowing is not
     * updated by them.
     */
    public void registerAdListener() {
        Ad_Handler.ad_ints_skip_setIgtAdListener(this);
    }

    /**
     * drawGame calls this every frame. Resetting nextScene to 3 afterwards makes each requested
     * switch run once. Scene 1 makes menuView current; scene 2 pauses it and makes loadScreen
     * current. In both cases loadImages runs before onInit.
     */
    public void updateLoadState() {
        switch (app.menu.GameView.nextScene) {
            case 1:
                // loadScreen is created in initGame, so scene 1 can only be handled once initGame
                // has run.
                loadScreen.start();
                currentScreen = menuView;
                currentScreen.loadImages();
                currentScreen.onInit(this.getContext());
                break;
            case 2:
                menuView.pause();
                currentScreen = loadScreen;
                currentScreen.loadImages();
                System.out.println(" ++++ LOADING IN PRocess");
                currentScreen.onInit(this.getContext());
                break;
        }
        app.menu.GameView.nextScene = 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event unconsumed during the very first frames, before the
        // splash has loaded.
        if (!splashScreen.loadingDone && firstFrame) return false;
        // While an ad screen is showing or loading is still set, the event is consumed and routed
        // nowhere.
        if (!ThemePaints.adScreenShowing && !WordSearchActivity.loading) {
            if (QuitDialog.quitting) {
                return quitDialog.onTouch(event);
            } else if (ExitOverlay.isUpdateAvailable()) {
                return updatePrompt.onTouch(event);
            } else if (app.menu.GameView.getCurrentScreen() == 7) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    privacyButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    privacyButton.onTouch((int) event.getX(), (int) event.getY(), 5);
            }
            if (RateItDialog.showRateItAlert
                    && app.menu.GameView.getCurrentScreen() == 4) {
                return rateItDialog.onTouch(event);
            } else if (app.menu.GameView.isFreeLifeOfferShown()) {
                return freeLifeScreen.onTouch(event);
            } else if (app.menu.GameView.shareRequested) {
                return shareDialog.onTouch(event);
            } else if (PackScreen.bonusOpened
                    && app.menu.GameView.getCurrentScreen() == 1) {
                // The dialog's own result is ignored; the event is always consumed here.
                removeAdsDialog.onTouch(event);
                return true;
            } else if (PackScreen.showPackPrompt
                    && app.menu.GameView.getCurrentScreen() == 1) {
                // All three option buttons get the same event, in the order 1, 3, 2, and the
                // screen below gets nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    optionButton1.onTouch((int) event.getX(), (int) event.getY(), 6);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    optionButton1.onTouch((int) event.getX(), (int) event.getY(), 5);

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    optionButton3.onTouch((int) event.getX(), (int) event.getY(), 6);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    optionButton3.onTouch((int) event.getX(), (int) event.getY(), 5);

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    optionButton2.onTouch((int) event.getX(), (int) event.getY(), 6);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    optionButton2.onTouch((int) event.getX(), (int) event.getY(), 5);
                return true;
            }

            // While the pack dialog is up on screen 4, only closeButton sees the event; other
            // actions are consumed without effect.
            if (LevelScreen.paused
                    && app.menu.GameView.getCurrentScreen() == 4) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    closeButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    closeButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                return true;

            }
            // Reached only when no overlay above returned; its result is not used and true is
            // returned.
            currentScreen.onTouch(event);
        }
        return true;
    }

    /**
     * Only logs the thread's runState; size changes are not handled here.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.out.println("====Surface Changed gThread Start = " + renderThread.runState);

    }

    public void surfaceCreated(SurfaceHolder holder) {

        // Posts message 7 to the activity's handler and leaves the reaction to WordSearchActivity.
        WordSearchActivity.messageHandler.sendEmptyMessage(7);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        // Posts message 8 to the activity's handler and logs the render thread's Thread.State.
        WordSearchActivity.messageHandler.sendEmptyMessage(8);
        System.out.println("====Surface Destroyed Completely = " + renderThread.getState());

    }

    public void drawGame(Canvas canvas) {
        // Delta is measured between consecutive calls: a call at 1016 after one at 1000 gives
        // frameTime 16.
        lastFrameTime = lastTime;
        lastTime = System.currentTimeMillis();
        long deltaTime = lastTime - lastFrameTime;
        frameTime = deltaTime;
        // Page animations advance by the same delta before anything is drawn, in the splash path
        // as well.
        PageAnimator.advanceFrame(deltaTime);
        // The game path needs loading false, which initGame sets last, and a finished splash.
        // Until both hold, the splash branch below runs.
        if (!WordSearchActivity.loading && splashScreen.loadingDone) {
            // An ad's background screen replaces the game with the splash, with no scene switch or
            // overlays.
            if (ThemePaints.adScreenShowing) {
                splashScreen.draw(canvas);
            } else {
                // A switch requested since the last frame takes effect before drawing, so the new
                // screen draws in this frame.
                updateLoadState();
                currentScreen.onDraw(canvas);
                // The banner is shown once, on the first frame that takes the game path.
                if (firstFrame) {
                    firstFrame = false;
                    Ad_Handler.ad_ban_showAdView();
                }
                // The refreshed flag is consumed so the picker and scroll text are rebuilt once
                // per request.
                if (app.menu.GameView.refreshed) {
                    app.menu.GameView.refreshed = false;
                    updateLevelList();
                }
                MessageBanner.draw(canvas);
                // The reset runs after the current screen has drawn this frame, and the flag is
                // cleared so it runs once.
                if (SettingsMenu.resetPending) {
                    PackScreen.resetGameWithPacks();
                    SettingsMenu.resetPending = false;
                }
                // Overlays are drawn in this order, so later ones cover earlier ones; the quit
                // dialog ends up on top.
                if (PackScreen.bonusOpened) {
                    removeAdsDialog.draw(canvas);
                }
                if (app.menu.GameView.shareRequested) {
                    shareDialog.drawDialog(canvas, getContext());
                }

                if (LevelScreen.transitioning
                        && app.menu.GameView.getCurrentScreen() == 4) {
                    if (LevelScreen.paused) {
                        drawPackDialog(canvas);
                    }
                    if (LevelScreen.screenState == 1) {
                        System.out.println(" LEVEL " + PackScreen.getCurrentLevel());
                        // Bursts need the current level of the current pack to hold at least three
                        // stars and LevelScreen.listVisible to be false.
                        if (PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen
                                .getCurrentLevel()].stars >= 3
                                && !LevelScreen.listVisible) {
                            // Each burst gets its own BounceScroller so the seven run on
                            // independent timers.
                            levelStar1.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 60, 280, 50, 60, 50, 2000, 1500, 4);
                            levelStar2.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 60, 280, 25, 150, 50, 2500, 1500, 4);
                            levelStar3.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 60, 280, 75, 150, 50, 2500, 1500, 4);

                            levelStar4.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 250, 280, 240, 60, 50, 2000, 1500, 4);
                            levelStar5.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 250, 280, 215, 150, 50, 2500, 2500, 4);
                            levelStar6.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 250, 280, 265, 150, 50, 2500, 2500, 4);

                            levelStar7.drawBurst(canvas, R.drawable.levelup_star,
                                    8, 8, 160, 175, 160, 30, 50, 3000, 2000, 4);

                        }

                    }
                    if (RateItDialog.showRateItAlert) {
                        rateItDialog.draw(canvas);
                    }
                }
                if (app.menu.GameView.isFreeLifeOfferShown()) {
                    freeLifeScreen.draw(canvas);
                }
                if (ExitOverlay.isUpdateAvailable()) {
                    updatePrompt.draw(canvas);
                }

                if (QuitDialog.quitting) {
                    quitDialog.draw(canvas);
                }

                app.menu.GameView.updateAdBanner();
            }
        } else {
            // Splash path: taken while loading is set, while the splash is still loading, or both.
            splashScreen.draw(canvas);
            ++frameCounter;

            // On the third splash frame, message 5 is posted once and startupDone stops this block
            // from running again.
            if (frameCounter >= 3 && !startupDone) {
                frameCounter = 10;
                startupDone = true;
                if (!launchMessageSent) {
                    WordSearchActivity.messageHandler.sendEmptyMessage(5);
                    launchMessageSent = true;
                }
            }
        }
        // Runs in both paths; the pending flag is cleared at once so the fade-in starts only one
        // time.
        if (musicStartPending && MusicServiceConnection.getService() != null) {
            musicStartPending = false;
            MusicServiceConnection.getService().fadeInIfNotPlaying(1);
            MusicServiceConnection.getService().playFadeIn(appContext,
                    R.raw.game_bg1, 4000);
        }
        // privacyButton is drawn last on screen 7, above the screen and the overlays.
        if (app.menu.GameView.getCurrentScreen() == 7) {
            privacyButton.draw(canvas);
        }
    }

    public void initGame(Context context) {
        // Runs before every other BitmapCache call in this method, which load bitmaps and convert
        // sizes through it.
        BitmapCache.init(context, (int) WordSearchActivity.screenWidth,
                (int) WordSearchActivity.screenHeight, R.drawable.noimage, 7.0f, false);

        MessageBanner
                .setStyle(Color.rgb(44, 66, 103), Color.rgb(255, 240, 140), Color
                                .rgb(233, 105, 1), 3, true, "Nunito-Bold.ttf"
                );

        BitmapCache.loadBitmap(R.drawable.handtap, 512.0f, 64.0f, false);
        BitmapCache.loadBitmap(R.drawable.hand, 60.0f, 60.0f, false);

        // One preference object shared through igtPreference and PackScreen.gamePrefs.
        igtPreference = new IGT_Preference(context);
        PackScreen.gamePrefs = igtPreference;
        menuView = new app.menu.GameView(context, IGT_Ad_IntsDataHelper.serverUrl(
                "https://ads.example/mobileads/php/intadinfo_wordsearch.php"));

        loadScreen = new GameView2(context);
        // ThemePaints and ConfirmPanel are built and their references are not kept here.
        new ThemePaints(context);

        shareDialog = new ShareDialog2(context);
        removeAdsDialog = new RemoveAdsDialog(context, 230.0f);

        new ConfirmPanel(context, 190.0f);

        rateItDialog = new RateItDialog(context, 100.0f);

        freeLifeScreen = new TitleScreen(context, 215.0f);

        updatePrompt = new ExitOverlay(context, 90.0f);

        quitDialog = new QuitDialog(context, 175.0f);

        // Replaces the false set in the constructor, so music starts on a frame only when the
        // setting allows it.
        musicStartPending = SettingsMenu.isMusicOn();

        // The PageInfo is reused as a scratch record of StrokedText constructor arguments and
        // overwritten for each style below.
        PageInfo titleInfo = new PageInfo();
        titleInfo.offsetX = 22;
        titleInfo.scale = 3;
        titleInfo.label = "Aclonica.ttf";
        titleInfo.index = Color.RED;
        titleInfo.count = Color.argb(0, 255, 0, 0);
        new StrokedText(context, titleInfo.label,
                titleInfo.offsetX, titleInfo.index, titleInfo.scale,
                titleInfo.count, 0);

        titleInfo.offsetX = 11;
        titleInfo.scale = 1.5f;
        titleInfo.label = "ariblk.TTF";
        titleInfo.index = Color.rgb(255, 255, 255);
        titleInfo.count = Color.argb(255, 0, 0, 0);
        new StrokedText(context, titleInfo.label,
                titleInfo.offsetX, titleInfo.index, titleInfo.scale,
                titleInfo.count, Paint.ANTI_ALIAS_FLAG);

        titleInfo.offsetX = 11;
        titleInfo.scale = 0.5f;
        titleInfo.label = "ariblk.TTF";
        titleInfo.index = Color.rgb(0, 128, 192);
        titleInfo.count = Color.argb(0, 0, 0, 0);
        hiddenLabel = new StrokedText(context, titleInfo.label,
                titleInfo.offsetX, titleInfo.index, titleInfo.scale,
                titleInfo.count, Paint.ANTI_ALIAS_FLAG);
        // Only this label has its stroke turned off after construction.
        hiddenLabel.setStrokeEnabled(false);

        initGridPositions();
        // menuView and loadScreen must already exist. This call makes menuView the current
        // screen before any frame is drawn.
        app.menu.GameView.setNextScene(1);
        updateLoadState();
        // Requests screen 0 right after menuView became current.
        app.menu.GameView.requestScreen(0);

        PageInfo hintInfo = new PageInfo();
        hintInfo.offsetX = 16;
        hintInfo.scale = 1.5f;
        hintInfo.label = "Nunito-Bold.ttf";
        hintInfo.index = Color.WHITE;
        hintInfo.count = Color.BLACK;
        new StrokedText(context, hintInfo.label,
                hintInfo.offsetX, hintInfo.index, hintInfo.scale,
                hintInfo.count, Paint.ANTI_ALIAS_FLAG);

        hintLabel = new BlinkingText(context, hintInfo.label,
                hintInfo.offsetX, Color.rgb(10, 200, 200), hintInfo.scale,
                Color.argb(255, 91, 33, 158), Paint.ANTI_ALIAS_FLAG);
        hintLabel.setBlink(Color.rgb(255, 255, 0), Color.rgb(255, 201, 58),
                150);

        new StrokedText(context, hintInfo.label, 14,
                hintInfo.index, hintInfo.scale, hintInfo.count,
                Paint.ANTI_ALIAS_FLAG);

        new StrokedText(context, hintInfo.label, 18, Color.rgb(223, 74, 50),
                hintInfo.scale, Color.argb(255, 255, 255, 255),
                Paint.ANTI_ALIAS_FLAG);

        hintInfo.offsetX = 28;
        hintInfo.scale = 2.0f;
        hintInfo.label = "Nunito-Bold.ttf";
        hintInfo.index = Color.rgb(16, 86, 37);
        hintInfo.count = Color.argb(255, 255, 255, 0);
        titleText = new StrokedText(context, hintInfo.label,
                hintInfo.offsetX, hintInfo.index, hintInfo.scale,
                hintInfo.count, Paint.ANTI_ALIAS_FLAG);

        hintInfo.offsetX = 20;
        hintInfo.scale = 1.0f;
        hintInfo.label = "Nunito-Bold.ttf";
        hintInfo.index = Color.rgb(255, 255, 255);
        hintInfo.count = Color.argb(0, 35, 43, 133);
        bodyText = new StrokedText(context, hintInfo.label,
                hintInfo.offsetX, hintInfo.index, hintInfo.scale,
                hintInfo.count, Paint.ANTI_ALIAS_FLAG);
        bodyText.setShadow(Color.rgb(16, 86, 37), 2, 2, 2);

        hintInfo.offsetX = 26;
        hintInfo.scale = 2.5f;
        buttonLabel = new BlinkingText(context, hintInfo.label,
                hintInfo.offsetX, Color.rgb(10, 200, 200), hintInfo.scale,
                Color.argb(255, 16, 86, 37), Paint.ANTI_ALIAS_FLAG);
        buttonLabel.setBlink(Color.rgb(255, 255, 0), Color.rgb(255, 201, 58),
                150);
        // Runs once here so the picker holds the story entries before the first frame; later
        // rebuilds come through the refreshed flag.
        updateLevelList();
        WordSearchActivity.onGameInit(context);
        // The launch counter is skipped only when a controller exists and isSignedIn() returns true.
        if (Screen.getController() != null) {
            if (!Screen.getController().isSignedIn()) {
                // Counter trace: launches store 1, 2, 3, 4, 5, and the next launch finds 5 and
                // stores 0.
                int n = PackScreen.prefs.getInt(SIGN_IN_ALERT_KEY, 0);
                if (n >= 5) {
                    PackScreen.prefsEditor2.putInt(SIGN_IN_ALERT_KEY, 0);
                    PackScreen.prefsEditor2.commit();
                } else {
                    PackScreen.prefsEditor2.putInt(SIGN_IN_ALERT_KEY, n + 1);
                    PackScreen.prefsEditor2.commit();
                }
            }
        } else {
            int n = PackScreen.prefs.getInt(SIGN_IN_ALERT_KEY, 0);
            if (n >= 5) {
                PackScreen.prefsEditor2.putInt(SIGN_IN_ALERT_KEY, 0);
                PackScreen.prefsEditor2.commit();
            } else {
                PackScreen.prefsEditor2.putInt(SIGN_IN_ALERT_KEY, n + 1);
                PackScreen.prefsEditor2.commit();
            }
        }

        // After any purchase the in-app ad views are hidden and both bonus flags are cleared, so
        // removeAdsDialog is neither drawn nor touched.
        if (ActivityHolder.getActivity().billingManager.getisAnyPurchaseMade()) {
            Ad_Handler.ad_all_InApp_Hide();
            PackScreen.bonusOpened = false;
            PackScreen.bonusAvailable = false;
        }
        // Buttons, dialogs and star bursts must exist before the first frame, because drawGame and
        // onTouchEvent use them without null checks.
        initButtons(context);
        preloadImages();
        // A pack unlocks the next one when at least 25 of its options have a bestScore above 0.
        // For example, 25 scored options in pack 0 unlock pack 1 if it is still locked.
        if (PackScreen.packs != null) {
            int levelsCompleted = 0;
            for (int i = 0; i < PackScreen.packs.length; i++) {
                // The count restarts for each pack, so scores never carry over from one pack to
                // the next.
                levelsCompleted = 0;
                for (int j = 0; j < PackScreen.packs[i].options.length; j++) {
                    if (PackScreen.packs[i].options[j].bestScore > 0) {
                        levelsCompleted++;
                    }

                }
                if (levelsCompleted >= 25
                        && i + 1 < PackScreen.packs.length
                        && PackScreen.packs[i + 1].locked) {
                    PackScreen.unlockPack(i + 1);
                }
            }
            // For every option of the selected menu item, packs 0 to 2 are unlocked and keys such
            // as "<option>packLock0" are set to false; with the language tiles the prefix is the
            // option's index, as in PackScreen.unlockPack. All writes are committed together once
            // the loops finish.
            String[] lst = SettingsMenu.items[MenuItem.languageRow].options;
            for (int i = 0; i < lst.length; ++i) {
                for (int j = 0; j < 3; ++j) {
                    PackScreen.unlockPack(j);
                    PackScreen.packLockEditor.putBoolean((app.menu.GameView.tilesEnabled ? "" + i : lst[i]) + "packLock" + j,
                            false);
                }
            }
            // One commit writes every putBoolean from the loops above.
            PackScreen.packLockEditor.commit();
        }
        MusicService.startMusic(appContext, R.raw.game_bg1, 1);
        // With loading false, both drawGame and onTouchEvent can take the game path, so every
        // field they use has to be set before this line.
        WordSearchActivity.loading = false;
    }

    /**
     * initiate buttons
     */
    private void initButtons(Context context) {
        // Bounds are in design units. A click clears LevelScreen.paused, which ends both drawing
        // and touch routing of the pack dialog, and resets popupDialog.
        closeButton = new PageView(context, R.drawable.btn_close, 0);
        closeButton.setEnabled(true);
        closeButton.setBounds(275, 145, 32, 32);
        closeButton.setPressOffset(50, 50);
        closeButton
                .setClickListener(new PageView.OnPageClickListener() {
                    @Override
                    public void onPageClick(PageView page) {
                        LevelScreen.paused = false;
                        popupDialog.reset();
                    }
                });

        // Starts disabled, unlike closeButton.
        cancelButton = new PageView(context, R.drawable.btn_close,
                0);
        cancelButton.setEnabled(false);
        cancelButton.setBounds(285, 145, 32, 32);
        cancelButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                confirmDialog.reset();
                dialogOpen = false;
            }
        });

        privacyButton = new PageView(context, R.drawable.btn_privacypolicy_info, 0);
        privacyButton.setEnabled(true);
        privacyButton.setBounds(113, 380, 93, 28);
        privacyButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                ConsentForm.showOverlay();
            }
        });
        // Width and height scale the image size by 0.318: 321 gives 102 and 107 gives 34 after the
        // int casts.
        signInButton = new PageView(context, R.drawable.gplus_sign_btn,
                0);
        signInButton.setEnabled(false);
        signInButton.setBounds(106, 266, (int) (321 * 0.318), (int) (107 * 0.318));
        signInButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                confirmDialog.reset();
                dialogOpen = false;
                // Without a controller, the click still closes the dialog and clears dialogOpen.
                if (Screen.getController()!=  null){
                    Screen.getController().startGame();
                }
            }
        });

        boolean gAligned = packPrefs.getBoolean("ALL_PACK_PURCHAS_UPDATE", false);
        NinePatchCache
                .load(R.drawable.nine_patch);

        // Colour and width of the underline drawn below the title in drawPackDialog.
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(132, 0, 148));
        linePaint.setStrokeWidth(BitmapCache.toPixelX(3));
        linePaint.setStyle(Paint.Style.FILL);
        // Both dialogs are static, so every call to initButtons replaces them.
        confirmDialog = new BounceScroller(context);
        popupDialog = new BounceScroller(context);
        startTime = System.currentTimeMillis();

        levelStar1 = new BounceScroller(context);
        levelStar2 = new BounceScroller(context);
        levelStar3 = new BounceScroller(context);
        levelStar4 = new BounceScroller(context);
        levelStar5 = new BounceScroller(context);
        levelStar6 = new BounceScroller(context);
        levelStar7 = new BounceScroller(context);

    }

    /**
     * draw Pack Unlock Dialog
     */
    public void drawPackDialog(Canvas canvas) {
        // Dims everything already drawn before the panel goes on top.
        canvas.drawColor(Color.argb(180, 0, 0, 0));
        String title = PackScreen.greetText;
        String text = PackScreen.greet1Text;
        String text1 = PackScreen.greet2Text;
        // The panel grows toward 20,150 with size 280 by 200 over 500, and text and button wait
        // for it.
        RectF shakeRect = popupDialog.growRect(20, 150, 280, 200, 500);
        NinePatchCache.draw(canvas, R.drawable.nine_patch, shakeRect.left,
                shakeRect.top, shakeRect.width(), shakeRect.height());

        if (!popupDialog.scrolling) {
            // Selected values 2 and 3 use smaller text sizes; Integer.parseInt throws
            // NumberFormatException if the value is not numeric.
            if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 2
                    || Integer.parseInt(SettingsMenu.getSelectedValue()) == 3) {
                titleText.setTextSize(22);
                buttonLabel.setTextSize(22);
                bodyText.setTextSize(18);
            } else {
                titleText.setTextSize(28);
                buttonLabel.setTextSize(26);
                bodyText.setTextSize(20);
            }
            // Centres the title on x 160; the underline at y 202 spans exactly the measured title
            // width.
            float x = (BitmapCache.toPixelX(160) - (titleText
                    .measureWidth(title) / 2.0f));
            canvas.drawLine(x, BitmapCache.toPixelY(202), x
                    + titleText.measureWidth(title), BitmapCache.toPixelY(202),
                    linePaint);
            titleText.drawText(canvas, title, 160, 200);
            bodyText.drawText(canvas, text, 160, 235);
            bodyText.drawText(canvas, text1, 160, 260);
            // Shows the next pack's subtitle in upper case, so the current pack index plus one
            // must be a valid pack.
            buttonLabel.drawBlinking(
                    canvas,
                    "'"
                            + PackScreen.packs[PackScreen
                            .getCurrentPackIndex() + 1].subtitle
                            .toUpperCase() + "'", 160, 310);
            closeButton.draw(canvas);
        }
    }
}
