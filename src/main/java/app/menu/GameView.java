/*
 * Runs the menu side of the game as one view that draws and takes input for every screen. The
 * constructor calls loadConfig, which reads layout records from the fbInfo.txt and mmInfo.txt
 * assets into this view's Bounds fields and into the sub-screens. After that, onDraw and onTouch
 * switch on currentScreen and hand drawing and input to the main-menu buttons, PackScreen,
 * LevelScreen or BoardScreen. Screen changes are requested through the static requestedScreen and
 * take effect only when updateAdBanner copies it over, so a request made during a frame does not
 * change what that frame draws. Much of the state is static and shared with the other screen
 * classes, including the touch position, the lock and refresh flags, the consent form and the
 * lives counter. A background thread may set the consent form's formRequested flag at any time
 * after construction; from then on onDraw shows the form and onTouch sends it every touch.
 */
package app.menu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.MoreGames;
import com.ralrozo.commonlibrary.ShareHelper;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;

/**
 * Menu view that draws and routes input for every screen. currentScreen picks the screen. Callers
 * request a change with requestScreen, and it takes effect only when updateAdBanner copies
 * requestedScreen into currentScreen.
 */
public class GameView extends Screen
{
	static {
		new ArrayList<>();
	}

	/**
	 * The screen that the next updateAdBanner call switches to. It is written by requestScreen,
	 * and therefore by the back and touch handlers, and never changes currentScreen by itself.
	 * Several requests made before one updateAdBanner overwrite each other, and only the last one
	 * is applied.
	 */
	protected static int requestedScreen;

	/**
	 * When non-null, this is drawn on screen 0 after the background and before the tiles and
	 * buttons, and on screen 1 before packScreen draws.
	 */
	private static Overlay overlay;

	protected static ConsentForm consentForm;

	static LivesCounter livesCounter;

	/**
	 * Any MessageBanner still showing is hidden when the request is made, not when the screen
	 * actually changes, so it does not carry over to the new screen.
	 */
	public static void requestScreen(int requestedScreen)
	{
		if(MessageBanner.isActive())
			MessageBanner.hide();
		
		GameView.requestedScreen = requestedScreen;
	}

	public static void setNextScene(int next)
	{
		nextScene = next;
	}

	/**
	 * PackScreen.activeScrollMode is what onBackPressed reads on screen 1. Mode 1 there sends Back
	 * to screen 0, and mode 2 drops back to mode 1.
	 */
	public static void setScrollMode(int mode)
	{
		PackScreen.activeScrollMode = mode;
	}

	/**
	 * The screen drawn and given input on this frame. Only the constructor, which sets it to 0,
	 * and updateAdBanner assign it.
	 */
	private static int currentScreen;

	public static int getCurrentScreen() {
		return currentScreen;
	}

	protected static Callback screenListener;

	/**
	 * Layout records filled by loadFbInfo. As most calls here use them, left holds a drawable
	 * resource id, and top, right, bottom and padding hold x, y, width and height in design units.
	 */
	Bounds playFrame = new Bounds();
	Bounds subtitleFrame = new Bounds();
	Bounds leftPanel = new Bounds();
	Bounds background = new Bounds();
	Bounds backdrop = new Bounds();
	/**
	 * This field is static, and each GameView constructor replaces it with a fresh Bounds before
	 * loadFbInfo fills it.
	 */
	public static Bounds bannerFrame;
	Bounds ruleFrame = new Bounds();
	Bounds sideFrame = new Bounds();
	Bounds infoFrame = new Bounds();
	Bounds hintFrame = new Bounds();
	Bounds iconFrame = new Bounds();
	Bounds labelFrame = new Bounds();
	Bounds footerFrame = new Bounds();
	Bounds gradientFrame = new Bounds();
	Bounds rightPanel = new Bounds();
	Bounds navFrame = new Bounds();
	Bounds countFrame = new Bounds();
	Bounds moreGamesFrame = new Bounds();
	Bounds creditsFrame = new Bounds();
	Bounds scoreFrame = new Bounds();
	Bounds shareFrame = new Bounds();
	Bounds languageFrame = new Bounds();
	Bounds bottomFrame = new Bounds();

	/**
	 * Allocated only when the icon line of fbInfo.txt enables icons. Screen 0 reads iconFrames[1]
	 * in both of its layouts, so the main menu needs icons enabled with at least two entries.
	 */
	static Bounds[] iconFrames;

	PageView startButton;
	PageView moreGamesButton;
	PageView shareButton;

	/**
	 * Source rectangles inside the gradient image, read as floats from the gradient line.
	 * loadImages loads each of them as a separate bitmap cut from that one image.
	 */
	FloatBounds gradientTop = new FloatBounds();
	FloatBounds gradientBottom = new FloatBounds();

	/**
	 * When true, onTouch stops passing raw events to packScreen on screen 1. It is separate from
	 * PackScreen.inputLocked, which decides whether the rating overlay owns screen 4.
	 */
	public static boolean inputLocked;
	public static boolean freeLifeOfferShown;
	/**
	 * Set by the share button's click listener. The constructor clears it.
	 */
	public static boolean shareRequested;
	public static boolean muted;

	public static boolean isFreeLifeOfferShown() {
		return freeLifeOfferShown;
	}

	Paint strokePaint;
	Paint fillPaint;
	Paint shadePaint;

	/**
	 * A rectangle in design units, read from one line of fbInfo.txt. A down inside it sets
	 * touchInRect, either through the gesture listener on any screen or in onTouch when the screen
	 * is not 0. Every up clears the flag.
	 */
	private Rect touchArea = new Rect();
	private boolean touchInRect;

	/**
	 * Order matters here: bannerFrame, packScreen, consentForm, levelScreen and boardScreen must all
	 * exist before loadConfig, which fills them from the asset files.
	 */
	public GameView(final Context context, String url)
	{
		System.currentTimeMillis();
		bannerFrame = new Bounds();
		currentScreen = 0;
		packScreen = new PackScreen(context);
		consentForm = new ConsentForm(context);

		// The status fetch starts only while consent is not recorded. It runs on its own thread,
		// so formRequested can become true on any later frame, including after the constructor has
		// returned.
		if(!consentForm.isConsentGiven()){
			fetchConsentStatus(url);
		}

		levelScreen = new LevelScreen();
		boardScreen = new BoardScreen();
		// livesCounter is static, so each new GameView replaces the counter that getLivesCounter
		// hands out.
		livesCounter = new LivesCounter(context);
		
		loadConfig(context);

		// This runs after loadConfig, which has already read packScreen's layout sections from
		// mmInfo.txt.
		packScreen.sceneLayer.createButtons(context);

		PackScreen.loadCategoryInfo(context);
		PackScreen.reloadPackMenu(context);

		// Both flags are static, so a new GameView clears any lock or share request left over from
		// an earlier instance.
		inputLocked = false;
		shareRequested = false;
		
		PackScreen.updateQuestsLeft();

		new Scroller(context);
		new Scroller(context);
		BitmapCache.getDesignWidth();

		fillPaint = new Paint();
		fillPaint.setColor(Color.rgb(164, 73, 245));
		fillPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setColor(-1);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// A stroke width of 4 design units, converted to pixels for the current screen width.
		strokePaint.setStrokeWidth(BitmapCache.toPixelXFloat(4));

		shadePaint = new Paint();
		fillPaint.setColor(Color.rgb(0, 0, 0));
		shadePaint.setAlpha(130);

		// Runs only when the tile line of fbInfo.txt, read by loadConfig above, turned language
		// tiles on. The three quest text arrays are sized to match PackScreen.quests.
		if(tilesEnabled){
			PackScreen.questTitles = new String[PackScreen.quests.length];
			PackScreen.questAchievedTexts = new String[PackScreen.quests.length];
			PackScreen.questDescTexts = new String[PackScreen.quests.length];

			// langIndex starts from the language row saved in the settings, so the tile sweep on
			// screen 0 settles on that language.
			packScreen.langIndex = SettingsMenu.getChoice(MenuItem.languageRow);

			if (MenuItem.languageEnabled){
				// This branch runs when no language change has been recorded, which is the default
				// when the preference is absent. It loads the strings and only marks the settings
				// row, without the apply step that the other branch performs.
				if (!PackScreen.prefs.getBoolean("LANG_CHANGED_ONCE",
						false)) {
					packScreen.loadStrings(context);

					SettingsMenu.items[MenuItem.languageRow]
							.setSelectedOption(MenuItem.languageRow,
									packScreen.langIndex);

					PackScreen.resetGame();

				} else {
					// This branch runs once a language change has been recorded. It applies the
					// language and sets the row through setSelectedOptionAndApply with false as
					// the last argument. Both branches end with resetGame.
					packScreen.applyLanguage(context);

					SettingsMenu.items[MenuItem.languageRow]
							.setSelectedOptionAndApply(MenuItem.languageRow,
									packScreen.langIndex, false);

					PackScreen.resetGame();

				}
			}

			// Settings are loaded after the language step, so they see the language index that was
			// just chosen.
			packScreen.sceneLayer.loadSettings();
			
			// The login flag comes from packLockPrefs and defaults to false. When it is true, the
			// refresh step in onDraw unlocks any pack that is still locked.
			PackScreen.fbLoggedIn = PackScreen.packLockPrefs.getBoolean(fbLoginKey, false);
		}
		
		// Puts the purple fill colour back on fillPaint, since its colour was changed to black in
		// between.
		fillPaint.setColor(Color.rgb(164, 73, 245));
	}

	private float scrollX = 0.0f;

	/**
	 * Sends one request to the given URL on a new thread and reads the whole response body. The
	 * only result is consentForm.formRequested, which onDraw and onTouch read on the drawing side
	 * while this thread may still be running.
	 */
	void fetchConsentStatus(String default_url)
	{
		final String url = default_url;

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				URL serviceUrl;
				HttpURLConnection connection = null;
				try {
					serviceUrl = new URL(url);

					connection = (HttpURLConnection) serviceUrl.openConnection();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							connection.getInputStream()));
					// Lines are joined with no separator, so a token that ends one line and a
					// token that starts the next one merge into a single token before the split.
					String line, json = "";
					while ((line = br.readLine()) != null) {
						json += line;
					}

					// split(" ") keeps the empty tokens that sit between doubled spaces, and they
					// count toward the six, but it drops empty tokens at the end. For example, "a
					// b c d e 1" gives six tokens with tokens[5] equal to "1", so the form is
					// requested.
					String[] tokens = json.split(" ");

					// a sixth token of 1 asks for the consent form
					if ( tokens.length == 6) {
						// A sixth token that is not a number throws NumberFormatException, which
						// is caught below and leaves formRequested as it was. Nothing in this
						// method sets the flag back to false.
						if (Integer.parseInt(tokens[5]) == 1) {
							consentForm.formRequested = true;
						}
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException | NumberFormatException e) {
					e.printStackTrace();
				} finally {
					// This runs after a successful read and after every caught exception. If new
					// URL throws, connection is still null and nothing needs to be closed.
					if (connection != null) {
						connection.disconnect();
					}
				}

			}
		});

		thread.start();
	}

	/**
	 * This reflects currentScreen, so a requested change to screen 0 reports true only after
	 * updateAdBanner has applied it.
	 */
	public static boolean isMainScreen() {
		return currentScreen == 0;
	}

	/**
	 * Applies the screen requested through requestScreen. The ad calls are made only on an actual
	 * change, so calling this every frame repeats nothing. Screen 3 hides the banner ad; every
	 * other screen shows it.
	 */
	public static void updateAdBanner()
	{
		if(GameView.currentScreen!=GameView.requestedScreen)
		{
			GameView.currentScreen = GameView.requestedScreen;					
			if(GameView.currentScreen == 3)
				Ad_Handler.ad_ban_hideAdView();
			else
				Ad_Handler.ad_ban_showAdView();
		}
	}

	/**
	 * Filled from the resource line of fbInfo.txt. Each of the resourceCount entries has a name, a
	 * long value and a drawable id at the same index.
	 */
	private static long[] resourceTimes;
	private static int[] resourceIds;
	private static int resourceCount;
	private static String resourceNames[];
	
	/**
	 * Set when a language tile is clicked. The next onDraw clears it through refreshScene and
	 * reloads the settings. refreshed becomes true at that moment, and nothing in this class sets
	 * it back to false.
	 */
	public static boolean needsRefresh = false;
	public static boolean refreshed = false;
	
	PackScreen packScreen;
	LevelScreen levelScreen;
	BoardScreen boardScreen;

	/**
	 * One language tile record per language, allocated from the tile line. tileCount is static,
	 * while tiles belongs to each instance.
	 */
	Bounds[] tiles;
	static int tileCount;
	public static boolean tilesEnabled;
	boolean iconsEnabled;
	int iconCount;

	static Bounds[] extraFrames;
	static int extraCount;
	public static boolean hasExtras;
	private static String fbLoginKey = "fbLoginDone";
	public static int nextScene = 1;

	/**
	 * Together with PackScreen.inputLocked, this decides whether screen 4 draws the rating
	 * overlay, lets Back close it and sends touches to its three buttons instead of the level
	 * screen.
	 */
	public static boolean drawOverlays = true;

	/**
	 * Called from onDraw while needsRefresh is set. If a tile click set languageChanged, the
	 * tile's choice is written to the settings row and applied, and the game is reset. Otherwise
	 * langIndex is brought back in line with the settings row.
	 */
	public void refreshScene()
	{
		needsRefresh = false;
		if ( languageChanged )
		{
			languageChanged = false;
			SettingsMenu.items[MenuItem.languageRow]
					.setSelectedOptionAndApply(MenuItem.languageRow,
							packScreen.langIndex, true);

			PackScreen.resetGame();
		} else {
			if (packScreen.langIndex != SettingsMenu
					.getChoice(MenuItem.languageRow))
				packScreen.langIndex = SettingsMenu
						.getChoice(MenuItem.languageRow);
		}
		// Clearing menuDrawn lets fitText shrink the button labels again for the new language on
		// the next frame that draws the colour-bar menu.
		menuDrawn = false;
		// startButton.context is used here, so initButtons, which runs at the end of loadFbInfo,
		// must have completed before any refresh.
		packScreen.applyLanguage(startButton.context);
		PackScreen.buttonLabelFont.setTextSize( PackScreen.buttonLabelFont.getTextSize() );
		PackScreen.updateQuestsLeft();
	}

	public static boolean swipeEnabled = false;

	/**
	 * A Handler built with no arguments attaches to the Looper of the calling thread, so this must
	 * be called on a thread that has one, or the Handler constructor throws.
	 */
	public static void initHandler(){
		new MessageHandler();
	}

	/**
	 * Built on the first onTouch. Every callback returns false and only onDown does anything: it
	 * converts the down to design units and sets touchInRect when the point falls inside
	 * touchArea.
	 */
	private void initGestures() {
		gestures = new GestureDetector( new GestureDetector.OnGestureListener(){
			@Override
			public boolean onDown(MotionEvent arg0) {
				int x = (int)BitmapCache.toDesignX( arg0.getX() );
				int y = (int)BitmapCache.toDesignY( arg0.getY() );

				if(touchArea.contains(x, y))
					touchInRect = true;

				return false;
			}

			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {

				return false;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {
			}

			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {

				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}});

	}

	public interface Callback {
		void onSelect(int index);
		void onChange(int index);
	}

	public interface Overlay {
		void draw(Canvas c);
	}

	/**
	 * Releases packScreen's images. packScreen.loadImages, which this class calls from loadImages,
	 * is the matching load.
	 */
	public void pause() {
		packScreen.recycleImages();
	}

	/**
	 * Goes to screen 1 with pack 1 and scroll mode 1. With colour bars on, the colour animates
	 * from dark purple to COLOR_TAB_PACKS over TRANSITION_DURATION_MS.
	 */
	public void startGame(){
		if(PackScreen.colorBarsEnabled){
			PackScreen.animateColor( Color.rgb(58, 6, 106), PackScreen.COLOR_TAB_PACKS, PackScreen.TRANSITION_DURATION_MS );
		}

		requestScreen(1);
		// Panel state 1 with scroll mode 1 is the state that onBackPressed on screen 1 treats as
		// the top level, where Back returns to screen 0.
		PackScreen.setActivePanelState(1);
		setScrollMode(1);
		packScreen.isDragging = true;
	}

	/**
	 * The last touch, in design units, updated by onTouch before any screen sees the event. A down
	 * sets touchDown and records the point, a move updates the point, and an up clears touchDown
	 * and resets the point to 0,0.
	 */
	public static boolean touchDown;
	public static float touchX;
	public static float touchY;
	
	/**
	 * Once true, fitText returns without resizing. Only the colour-bar branch of screen 0 sets it,
	 * and refreshScene clears it.
	 */
	boolean menuDrawn = false;

	/**
	 * How many times the tile sweep in animateTiles has reached the top of its range. It decides
	 * on which pass the sweep may stop.
	 */
	int bounceCount = 0;
	PageView[] tileButtons;
	/**
	 * Set together with needsRefresh when a tile click picks a language other than the one in the
	 * settings row. refreshScene reads it and clears it.
	 */
	boolean languageChanged = false;
	
	public static boolean sfxOn = true;
	public static boolean musicOn = true;

	private GestureDetector gestures;

	/**
	 * Read from the sixth field of the background line. When true, screen 0 without colour bars
	 * draws the background as two moving copies.
	 */
	private boolean scrolling;

	public static LivesCounter getLivesCounter() {
		return livesCounter;
	}

	public static ConsentForm getConsentForm() {
		return consentForm;
	}

	public static void setOverlay(Overlay newOverlay) {
		overlay = newOverlay;
	}

	@Override
	public void onInit(Context context) {

	}

	/**
	 * Loads every bitmap the menu draws, each by resource id, width and height, and then lets the
	 * sub-screens load theirs. The tile, extra and icon flags are set by loadFbInfo, so loadConfig
	 * must run before this.
	 */
	@Override
	public void loadImages() {
		ConsentForm.initRegions();
		BitmapCache.loadBitmap( background.left, background.bottom, background.padding, false );
		BitmapCache.loadBitmap( backdrop.left, backdrop.bottom, backdrop.padding, false );
		
		BitmapCache.loadBitmap(bannerFrame.left, bannerFrame.bottom, bannerFrame.padding, false);
		BitmapCache.loadBitmap(creditsFrame.left, creditsFrame.bottom, creditsFrame.padding, false);

		BitmapCache.loadBitmap(sideFrame.left, sideFrame.bottom, sideFrame.padding, false);
		BitmapCache.loadBitmap(ruleFrame.left, ruleFrame.top, ruleFrame.padding, false);

		BitmapCache.loadBitmap(footerFrame.left, footerFrame.top, footerFrame.padding, false);
		
		if(tilesEnabled)
			for(int i = 0; i < tileCount; i++)
				BitmapCache.loadBitmap( tiles[i].left, tiles[i].bottom, tiles[i].padding, false );

		if(hasExtras)
			for(int i = 0; i < extraCount; i++)
				BitmapCache.loadBitmap(extraFrames[i].left, extraFrames[i].bottom, extraFrames[i].padding, false);

		// Both gradient bitmaps are cut from the same gradient image, each limited to one of the
		// rectangles read from the gradient line.
		BitmapCache.loadBitmapInRect(gradientFrame.left, gradientFrame.bottom, gradientFrame.padding,	gradientTop.left, gradientTop.top, gradientTop.right, gradientTop.bottom, false);
		BitmapCache.loadBitmapInRect(gradientFrame.left, gradientFrame.bottom, gradientFrame.padding, gradientBottom.left, gradientBottom.top, gradientBottom.right, gradientBottom.bottom, false);
		packScreen.loadImages();
		levelScreen.loadImages();
		boardScreen.loadImages();
		livesCounter.loadImages();
		
		if ( iconsEnabled)
			for(int i = 0; i < iconCount; i++)
				BitmapCache.loadBitmap( iconFrames[i].left, iconFrames[i].bottom, iconFrames[i].padding, false );
		
	}

	/**
	 * Maps message codes to PackScreen's colour animation. Codes 15 and 16 both call
	 * startColorAnimation with 4000, code 19 ends colorAnimator, code 20 starts it, and any other
	 * code is ignored.
	 */
	public static class MessageHandler extends Handler
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
			case 15:
				PackScreen.startColorAnimation( 4000 );
				break;
			case 16:
				PackScreen.startColorAnimation( 4000 );
				break;
			case 19:
				PackScreen.colorAnimator.end();
				break;
			case 20:
				PackScreen.colorAnimator.start();
				break;
			}
		}
	}
	
	/**
	 * Position and direction of the tile sweep in animateTiles. tileOffset runs between 0 and 6,
	 * and its integer part selects a tile.
	 */
	private boolean ascending = true;
	private float tileOffset = 0.0f;
	
	/**
	 * Once true, screen 0 stops calling animateTiles and draws the highlight image over every
	 * tile.
	 */
	boolean highlightDone = false;

	/**
	 * Background used by screens 1, 2, 5 and 6 when colour bars are on. It fills the design area,
	 * draws a dark blue strip of height 24 starting at y 400, and draws a gold-bordered blue box
	 * around packScreen's banner image.
	 */
	public void drawBackground(Canvas canvas){

		fillPaint.setColor(Color.rgb(0, 203, 254));
		// Zero corner radii turn this into a plain rectangle covering the whole 320 by 480 design
		// area, converted to pixels.
		canvas.drawRoundRect(new RectF(BitmapCache.toPixelX(0), BitmapCache.toPixelY(
				0), BitmapCache.toPixelX(320), BitmapCache.toPixelY(480)),
				BitmapCache.toPixelXFloat(0),
				BitmapCache.toPixelYFloat(0), fillPaint);

		// The banner box below is raised by padding minus 15 and made taller by the same amount,
		// so it still ends at the banner image's bottom. bannerRect is an image record (x = top,
		// y = right, width = bottom, height = padding): with y 100, height 60 and padding 25 it
		// starts at 90 with height 70.
		PackScreen.fillRoundRect(canvas,0,400,320,24,0,0,Color.rgb(0, 43, 155),255);

		// gold border
		PackScreen.strokeRoundRect(canvas, packScreen.bannerRect.top
				+ (3.7f), packScreen.bannerRect.right
				- packScreen.questsTabImage.padding + 15, packScreen.bannerRect.bottom-(7.4f), packScreen.bannerRect.padding
				+ packScreen.questsTabImage.padding - 15, 2, 2,
				Color.rgb(245, 201, 13),(3.0f), 255);

		// blue back
		PackScreen.fillRoundRect(canvas, packScreen.bannerRect.top
				+ (3.6f), packScreen.bannerRect.right
				- packScreen.questsTabImage.padding + 15, packScreen.bannerRect.bottom-(7.2f), packScreen.bannerRect.padding
				+ packScreen.questsTabImage.padding - 15, 2, 2,
				Color.rgb(37, 132, 205), 255);

	}


	/**
	 * Shrinks the font so that the text fits in width design units, and never enlarges it. The
	 * measured pixel width is converted to design units, and when it is too wide the size is
	 * scaled by width over measured width. For example, a size of 20, a measured 180 and a width
	 * of 137 give 20 × 137 / 180 ≈ 15.2.
	 */
	public void fitText(String text, int width, StrokedText stext) {	
		if(menuDrawn)
			return;

		float width2 = stext.measureWidth(text);

		width2 = BitmapCache.toDesignX(width2);
		float textSize = stext.getTextSize();

		if (width2 > width) {
			float textSize2 = (width * textSize) / width2;
			if (textSize2 < textSize) {

				stext.setTextSize(textSize2);
			}
		}
	}

	/**
	 * Reads the menu sections of mmInfo.txt through one shared reader, so each reader call must
	 * consume exactly its own section, in the order they appear in the file. Moving a call shifts
	 * every section after it. An IOException stops the reading at whatever section had been
	 * reached and is swallowed. Runtime exceptions from parsing, such as NumberFormatException,
	 * are not caught here and leave the constructor.
	 */
	public void loadConfig(Context context){
		try	{
			InputStream is = context.getAssets().open("mmInfo.txt");

			InputStreamReader iss = new InputStreamReader(is);

			BufferedReader bre = new BufferedReader(iss);

			// Runs first: it reads fbInfo.txt, sets consentForm's style and builds the menu buttons.
			loadFbInfo(context);
			consentForm.readConsentConfig(bre, context);
			
			packScreen.loadPackScreenLayout(bre, context);
			packScreen.loadHelpAboutLayout( bre, context );

			boardScreen.loadConfig(bre, context);
			levelScreen.loadLayout(bre, context);
			packScreen.loadImageDefs(bre, context);

			packScreen.loadRawResources(bre, context);
			bre.close();

		} catch (IOException e){

		}
	}

	/**
	 * Applies a pending language refresh first and then draws currentScreen. Screen 3, screen 9
	 * and any value without a case draw nothing here.
	 */
	@Override
	public void onDraw(Canvas canvas){
		if(needsRefresh)
		{
			refreshed = true;
			refreshScene();
			
			packScreen.sceneLayer.loadSettings();
			// When the login flag is set, every refresh that finds a locked pack unlocks all
			// packs.
			if(PackScreen.fbLoggedIn)
			{
				if (PackScreen.isAnyPackLocked())
				{
					PackScreen.resetPackLocks();
				}
			}
		}
		
		switch ( currentScreen )
		{

		case 0:

			if(PackScreen.colorBarsEnabled){
				fillPaint.setColor(Color.rgb(255, 255, 255));
				
				// Boxes behind the play, share, count and more-games rows. Each takes its y from a
				// frame's right field, which is its y value. The two middle boxes are 147 units
				// wide, one at boardX and one starting at x 167.
				PackScreen.fillHighlightRoundRect(canvas, packScreen.boardX, playFrame.right, packScreen.boardWidth, packScreen.boardHeight, 5, 5, Color.rgb(0, 202, 255), 255,0);
				PackScreen.fillHighlightRoundRect(canvas, packScreen.boardX, subtitleFrame.right, 147, packScreen.boardHeight, 5, 5, Color.rgb(7, 105, 203), 255,0);
				PackScreen.fillHighlightRoundRect(canvas, 167, countFrame.right, 147, packScreen.boardHeight, 5, 5, Color.rgb(7, 105, 203), 255,0);
				PackScreen.fillHighlightRoundRect(canvas, packScreen.boardX, moreGamesFrame.right, packScreen.boardWidth, packScreen.boardHeight, 5, 5, Color.rgb(0, 202, 255), 255,0);

				// All three labels share PackScreen.buttonLabelFont, so each fit starts from the size the
				// previous label left. Later labels are never drawn larger than earlier ones.
				fitText(packScreen.playButtonText, packScreen.boardWidth, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "" + packScreen.playButtonText, 160, 205 );

				// The share label's width is 137 design units minus the icon's width, since the
				// icon sits on the same row as the label.
				fitText(PackScreen.shareButtonText, 137 - iconFrames[1].bottom, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "" + PackScreen.shareButtonText, iconFrames[1].bottom/2 + 240, 275 );

				fitText(packScreen.gamesButtonText, packScreen.boardWidth, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "Nimbus " + packScreen.gamesButtonText, 160, 345 );

				// Places the icon so that it ends 2 units before the label's left edge, taking the
				// label as centred on x 240 plus half the icon width. With an icon width of 30 and
				// a label width of 60, the label spans 225 to 285, top becomes 240 − 15 − 30 − 2 =
				// 193, and the icon covers 193 to 223.
				iconFrames[1].top = (int)(240 - iconFrames[1].bottom/2 - BitmapCache.toDesignX(PackScreen.buttonLabelFont.measureWidth(PackScreen.shareButtonText))/2.0f) - 2;

				PackScreen.strokeRoundRect(canvas,0,0,320,49, 0, 0, Color.rgb(255,243,41), 2, 255 );
				
				PackScreen.fillRoundRect(canvas,0,0,320,49, 0, 0, Color.rgb(6, 110, 149),255 );

				// From here on fitText returns at once, so later frames keep the label sizes
				// fitted on this first colour-bar frame. The branch without colour bars never sets
				// this flag and refits on every frame.
				menuDrawn = true;

			} else {
				
				if(scrolling){
					// The scroll moves 10 units for every 1000 units of frame delta and wraps back
					// to 0 after 320. For example, at scrollX 50 one copy is drawn at top plus 50
					// and the other at −270, so with a top of 0 the two copies meet edge to edge.
					scrollX += ((10 * PageAnimator.getFrameDelta())/1000f);
					
					if(scrollX > 320)
						scrollX = 0;
					 canvas.drawARGB(255, 0, 0, 0);
					 BitmapCache.drawImageAt( canvas, background.left, background.top + scrollX, background.right, background.bottom, background.padding, false );
					 BitmapCache.drawImageAt( canvas, background.left, -320 + scrollX, background.right, background.bottom, background.padding, false );
				}
				else
					BitmapCache.drawImageAt( canvas, background.left, background.top, background.right, background.bottom, background.padding, false );
	
			}
			
			if ( overlay != null )
				overlay.draw( canvas );

			// Each tile's image is centred on its box. Its language label goes 8 units below the
			// box, drawn at alpha 255 for the selected language and at alpha 100 for the others.
			if(tilesEnabled){
				for(int i = 0; i < tileCount; i++){
					BitmapCache.drawCentered( canvas, tiles[i].left, tiles[i].top + tiles[i].bottom/2 , tiles[i].right + tiles[i].padding/2, tiles[i].bottom, tiles[i].padding, false );

					if(i == packScreen.langIndex){
						packScreen.hintText2.drawTextWithAlpha(canvas, "" + packScreen.langFlagTexts[i], tiles[i].top + tiles[i].bottom/2 , tiles[i].right + tiles[i].padding + 8, 255);
					} else {
						packScreen.hintText2.drawTextWithAlpha(canvas, "" + packScreen.langFlagTexts[i], tiles[i].top + tiles[i].bottom/2 , tiles[i].right + tiles[i].padding + 8, 100);
					}
					
					if(highlightDone)
						BitmapCache.drawCentered( canvas, packScreen.highlightFrame.left, tiles[i].top + tiles[i].bottom/2 , tiles[i].right + tiles[i].padding/2, tiles[i].bottom, tiles[i].padding, true );

				}

				// Only the selected language's button is drawn, above the tile images. tileButtons
				// and tiles share indexes, so langIndex must be below tileCount.
				tileButtons[packScreen.langIndex].draw(canvas);

				if(!highlightDone)
					animateTiles(canvas);

			}
			
			// The banner is drawn after the tiles and the overlay, so it sits above them.
			BitmapCache.drawImageAt( canvas, bannerFrame.left, bannerFrame.top, bannerFrame.right, bannerFrame.bottom, bannerFrame.padding, true );

			if(!PackScreen.colorBarsEnabled){
				startButton.draw(canvas);
				
				// Without colour bars, each label is drawn 27 units below the y of its button.
				// fitText still runs on every frame here because menuDrawn stays false.
				fitText(packScreen.playButtonText, packScreen.boardWidth, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "" + packScreen.playButtonText, 160, playFrame.right + 27 );

				moreGamesButton.draw(canvas);
				
				fitText(packScreen.gamesButtonText, packScreen.boardWidth, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "Nimbus " + packScreen.gamesButtonText, 160, moreGamesFrame.right + 27 );

				BitmapCache.drawImageAt(canvas, creditsFrame.left, creditsFrame.top, creditsFrame.right, creditsFrame.bottom, creditsFrame.padding, false );
			}

			if(!PackScreen.colorBarsEnabled){
				shareButton.draw(canvas);

				fitText(PackScreen.shareButtonText, 137 - iconFrames[1].bottom, PackScreen.buttonLabelFont);

				PackScreen.buttonLabelFont.drawText( canvas, "" + PackScreen.shareButtonText, 160, shareFrame.right + 27 );

			}
						
			// The consent form shows only after the background fetch has set formRequested while
			// isConsentGiven() still reports false. In that same state, onTouchEvent sends every
			// touch to the form.
			if(consentForm != null && !consentForm.isConsentGiven() && consentForm.formRequested){
				consentForm.drawConsent(canvas);
			}

			break;

		// Without colour bars, the two arrow images and the buttonV image are drawn before the
		// overlay and the pack screen.
		case 1:
			if ( PackScreen.colorBarsEnabled )
				drawBackground( canvas );
			else {
				BitmapCache.drawImageAt( canvas, packScreen.arrowLeft.left, packScreen.arrowLeft.top, packScreen.arrowLeft.right, packScreen.arrowLeft.bottom, packScreen.arrowLeft.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.arrowRight.left, packScreen.arrowRight.top, packScreen.arrowRight.right, packScreen.arrowRight.bottom, packScreen.arrowRight.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.buttonV.left, packScreen.buttonV.top, packScreen.buttonV.right, packScreen.buttonV.bottom, packScreen.buttonV.padding, false );
			}

			if ( overlay != null )
				overlay.draw( canvas );
			packScreen.draw( canvas );
			break;

		// The pack screen and its menu are both dimmed with black at alpha 180, and only
		// sceneLayer is drawn above the dimming at full brightness.
		case 2:
			if ( PackScreen.colorBarsEnabled )
				drawBackground( canvas );
			else {
				BitmapCache.drawImageAt( canvas, packScreen.arrowLeft.left, packScreen.arrowLeft.top, packScreen.arrowLeft.right, packScreen.arrowLeft.bottom, packScreen.arrowLeft.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.arrowRight.left, packScreen.arrowRight.top, packScreen.arrowRight.right, packScreen.arrowRight.bottom, packScreen.arrowRight.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.buttonV.left, packScreen.buttonV.top, packScreen.buttonV.right, packScreen.buttonV.bottom, packScreen.buttonV.padding, false );
			}

			packScreen.draw( canvas );
			packScreen.drawMenu( canvas );
			canvas.drawColor( Color.argb( 180, 0, 0, 0 ) );
			packScreen.sceneLayer.draw( canvas );
			break;

		// The level screen draws first. The rating overlay covers it only while drawOverlays and
		// PackScreen.inputLocked are both true.
		case 4:
			levelScreen.drawScreen( canvas );
			if ( drawOverlays && PackScreen.inputLocked )
			{
				packScreen.drawOverlay( canvas );
			}
			break;

		// Unlike screen 2, the dimming here goes between the pack screen and its menu, so the menu
		// stays bright.
		case 5:
			if ( PackScreen.colorBarsEnabled )
				drawBackground( canvas );
			else {
				BitmapCache.drawImageAt( canvas, packScreen.arrowLeft.left, packScreen.arrowLeft.top, packScreen.arrowLeft.right, packScreen.arrowLeft.bottom, packScreen.arrowLeft.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.arrowRight.left, packScreen.arrowRight.top, packScreen.arrowRight.right, packScreen.arrowRight.bottom, packScreen.arrowRight.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.buttonV.left, packScreen.buttonV.top, packScreen.buttonV.right, packScreen.buttonV.bottom, packScreen.buttonV.padding, false );
			}

			packScreen.draw( canvas );

			canvas.drawColor( Color.argb( 180, 0, 0, 0 ) );

			packScreen.drawMenu( canvas );
			break;

		case 6:
			if ( PackScreen.colorBarsEnabled )
				drawBackground( canvas );
			else {
				BitmapCache.drawImageAt( canvas, packScreen.arrowLeft.left, packScreen.arrowLeft.top, packScreen.arrowLeft.right, packScreen.arrowLeft.bottom, packScreen.arrowLeft.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.arrowRight.left, packScreen.arrowRight.top, packScreen.arrowRight.right, packScreen.arrowRight.bottom, packScreen.arrowRight.padding, false );

				BitmapCache.drawImageAt( canvas, packScreen.buttonV.left, packScreen.buttonV.top, packScreen.buttonV.right, packScreen.buttonV.bottom, packScreen.buttonV.padding, false );
			}

			packScreen.draw( canvas );
			packScreen.drawMenu( canvas );
			// The menu is dimmed along with the pack screen; only the Help/About panel stays
			// bright.
			canvas.drawColor( Color.argb( 180, 0, 0, 0 ) );
			packScreen.drawHelpAbout( canvas );
			break;

		case 7:
			canvas.drawColor( Color.argb( 180, 0, 0, 0 ) );

			boardScreen.drawScreen( canvas );
			break;

		case 8:
			boardScreen.drawSprites( canvas );
			break;

		// The pack screen is shown dimmed with nothing above it.
		case 10:

			packScreen.draw( canvas );

			canvas.drawColor( Color.argb( 180, 0, 0, 0 ) );
			break;

		default:
			break;
		}
	}

	// Bounces a highlight back and forth over the language tiles until it settles on the selected one.
	private void animateTiles(Canvas canvas){
		if(ascending){
			// The step is 0.0075 per unit of frame delta. A delta of 16 moves the offset 0.12, so
			// one pass from 0 to 6 takes 50 frames.
			tileOffset += (0.0075d * PageAnimator.getFrameDelta());

			// bounceCount is 0 on the first upward pass, so the sweep goes up, then down, and can
			// stop on the second upward pass as soon as its integer part equals langIndex. The
			// downward check needs bounceCount of 2, so it applies only from the second downward
			// pass on.
			if(bounceCount >= 1 && (int)tileOffset == packScreen.langIndex)
				highlightDone =  true;
			
			// The range 0 to 6 is fixed, whatever tileCount is. On reaching 6 the offset jumps
			// back to 5, so (int)tileOffset stays between 0 and 5.
			if(tileOffset >= 6){
				bounceCount++;
				tileOffset = 5;
				ascending = false;
			}
		} else if(!ascending){
			tileOffset -= (0.0075d * PageAnimator.getFrameDelta());

			if(bounceCount >= 2 && (int)tileOffset == packScreen.langIndex)
				highlightDone = true;
			
			if(tileOffset < 0){
				tileOffset = 0;
				ascending = true;
			}
		}


		// The highlight goes on every tile except the one under the sweep, so the moving marker is
		// the tile left without it.
		for(int i = 0; i < tileCount; i++){
			if(i != (int)tileOffset){
				BitmapCache.drawCentered( canvas, packScreen.highlightFrame.left, tiles[i].top + tiles[i].bottom/2 , tiles[i].right + tiles[i].padding/2, tiles[i].bottom, tiles[i].padding, true );
			}
		}
	}

	/**
	 * Builds one PageView per tile, indexed the same way as tiles. A click only records the
	 * choice: langIndex and the name banner change at once. When the choice differs from the
	 * settings row, needsRefresh and languageChanged make the next onDraw apply it through
	 * refreshScene.
	 */
	private void createTileButtons(Context context){
		tileButtons = new PageView[tileCount];
		for(int i = 0; i < tileCount; i++){
			tileButtons[i] = new PageView(context, tiles[i].left, 0);
			tileButtons[i].setEnabled(true);
			tileButtons[i].layoutImage(tiles[i].top, tiles[i].right, tiles[i].bottom, tiles[i].padding);
			tileButtons[i].startAnimation( PageAnimator.Direction.ZOOM_IN );
			tileButtons[i].setRaised( false );
			// Each listener needs its own final copy of the loop index, because the loop variable
			// keeps changing after the listener is created.
			final int index = i;
			tileButtons[i].setClickListener( new PageView.OnPageClickListener() {

				@Override
				public void onPageClick(PageView page) {
					packScreen.langIndex = index;

					showLanguageName(packScreen.langIndex);
					
					if (packScreen.langIndex != SettingsMenu
							.getChoice(MenuItem.languageRow)){
						needsRefresh = true;
						languageChanged = true;
					}
				}} );
		}
	}
	
	/**
	 * Shows a name for indexes 0 to 5. Any other index shows nothing.
	 */
	private void showLanguageName(int lang){
		if(lang == 0){
			MessageBanner.showAt("English", 150, 1300);
		} else if(lang == 1){
			MessageBanner.showAt("Spanish/Espa\u00f1ol", 150, 1300);
		} else if(lang == 2){
			MessageBanner.showAt("German/Deutsche", 150, 1300);
		} else if(lang == 3){
			MessageBanner.showAt("French/Fran\u00e7ais", 150, 1300);
		} else if(lang == 4){
			MessageBanner.showAt("Italian/Italiano", 150, 1300);
		} else if(lang == 5){
			MessageBanner.showAt("Portuguese/portugu\u00eas", 150, 1300);
		}
	}

	/**
	 * Each Back press closes one layer of the current screen, or moves to the parent screen
	 * through requestScreen. The change therefore takes effect at the next updateAdBanner.
	 */
	@Override
	public void onBackPressed() {
		switch ( getCurrentScreen() )
		{
		case 1:
		{
			// Panel states 2 and 3 return to state 1, animating the colour bar back to the packs
			// colour when colour bars are on, and scroll mode 3 becomes 1. Any other state besides
			// 1 ignores Back.
			int pack = PackScreen.getActivePanelState();
			if ( pack != 1 )
			{
				if ( pack != 2 && pack != 3 )
					break;
				if ( PackScreen.colorBarsEnabled )
					PackScreen.animateColor( PackScreen.tabColor, PackScreen.COLOR_TAB_PACKS, PackScreen.TRANSITION_DURATION_MS );
				PackScreen.setActivePanelState( 1 );
				if ( PackScreen.activeScrollMode == 3 )
					PackScreen.activeScrollMode = 1;
				break;
			}
			// At panel state 1, scroll mode 1 leaves for screen 0 and mode 2 steps back to mode 1.
			// Other modes ignore Back.
			int mode = PackScreen.activeScrollMode;
			if ( mode == 1 )
			{
				requestScreen( 0 );
				break;
			}
			if ( mode == 2 )
				PackScreen.activeScrollMode = 1;
			break;
		}
		case 2:
			requestScreen( 5 );
			packScreen.sceneLayer.closeSettings();
			break;
		case 4:
			// Checked in priority order: the rating overlay, the skip prompt, a busy level screen
			// (which ignores Back), the achievements list, the info panel and the help panel. Only
			// when none of these is open does Back leave for screen 1.
			if ( drawOverlays && PackScreen.inputLocked )
			{
				PackScreen.closeOverlay();
				break;
			}
			if ( LevelScreen.getSkipPromptShown() )
			{
				LevelScreen.setSkipPromptShown( false );
				break;
			}
			if ( LevelScreen.busy )
				break;
			if ( LevelScreen.listVisible )
			{
				levelScreen.closeAchievements();
				break;
			}
			if ( LevelScreen.infoShown )
			{
				LevelScreen.infoShown = false;
				levelScreen.refresh = true;
				break;
			}
			if ( LevelScreen.helpShown )
			{
				LevelScreen.helpShown = false;
				break;
			}
			requestScreen( 1 );
			PackScreen.setActivePanelState( 1 );
			break;
		case 5:
			PackScreen.closeList();
			requestScreen( 1 );
			break;
		// This closes the Help/About panel without requesting a screen.
		case 6:
			PackScreen.closeHelpAbout();
			break;
		case 7:
			// Screen 7 also resets scrollY to 280, then shares screen 8's exit to screen 6.
			BoardScreen.scrollY = 280.0f;
			// falls through
		case 8:
			// Screens 7 and 8 both clear the scroll offset and go to screen 6.
			BoardScreen.scrollOffset = 0;
			requestScreen( 6 );
			break;
		case 10:
			requestScreen( 1 );
			break;
		default:
			break;
		}
		// Every Back sets packScreen.isDragging, including on screens that took no other action.
		packScreen.isDragging = true;
	}

	/**
	 * Handles each raw event in stages: the consent form and MoreGames can take it, then the
	 * static touch state is updated, then the event goes to the screen handlers and is dispatched
	 * as a tap. After that the gesture detector sees it, and an up on screen 5 outside the list
	 * may close the list.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		// While the form is requested and consent is not given, every event goes to the form
		// alone. The touch tracking below does not see it either.
		if ( consentForm != null && !consentForm.isConsentGiven() )
		{
			if ( consentForm.formRequested )
			{
				consentForm.onTouch( event );
				return;
			}
		}
		// While MoreGames is showing, events are dropped before the touch state is updated.
		if ( MoreGames.isShowing() )
			return;

		if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			touchDown = false;
			touchX = 0.0f;
			touchY = 0.0f;
		}
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			touchDown = true;
			touchX = BitmapCache.toDesignX( event.getX() );
			touchY = BitmapCache.toDesignY( event.getY() );
		}
		if ( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			touchX = BitmapCache.toDesignX( event.getX() );
			touchY = BitmapCache.toDesignY( event.getY() );
		}

		int screen = currentScreen;
		// Cleared before any handler runs, so the list check at the end sees only touches on the
		// list made during this event.
		PackScreen.listTouched = false;
		if ( screen == 1 )
		{
			if ( !inputLocked )
				packScreen.onTouch( event );
		}
		else if ( screen == 7 )
			boardScreen.onTouch( event );
		else if ( screen == 8 )
			boardScreen.onTouch( event );

		// dispatchTouch receives pixel coordinates, not design units, with up passed as 5 and down
		// as 6. Moves are not dispatched.
		if ( event.getAction() == MotionEvent.ACTION_UP )
			dispatchTouch( (int) event.getX(), (int) event.getY(), 5 );
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
			dispatchTouch( (int) event.getX(), (int) event.getY(), 6 );

		// On screen 5, the raw event also feeds packScreen's tap and fling detectors.
		if ( screen == 5 )
		{
			packScreen.tapDetector.onTouchEvent( event );
			packScreen.flingDetector.onTouchEvent( event );
		}

		float x = BitmapCache.toDesignX( event.getX() );
		int action = event.getAction();
		if ( action == MotionEvent.ACTION_DOWN )
		{
			float y = BitmapCache.toDesignY( event.getY() );
			if ( currentScreen == 0 )
			{
				int side = y > 363.0f ? 1 : y == 363.0f ? 0 : -1;
			}
			else
			{
				if ( touchArea.contains( (int) x, (int) y ) )
					touchInRect = true;
				BitmapCache.toDesignY( event.getY() );
				BitmapCache.toDesignY( event.getY() );
			}
		}
		else if ( action == MotionEvent.ACTION_UP )
		{
			touchInRect = false;
		}

		// The detector is created on the first touch, which is why onDown can use touchArea: by
		// then loadFbInfo has already filled it.
		if ( gestures == null )
			initGestures();
		gestures.onTouchEvent( event );

		// An up on screen 5 that did not touch the list, once the menu has slid in, closes the list and
		// returns to screen 1.
		if ( getCurrentScreen() == 5 && event.getAction() == MotionEvent.ACTION_UP && PackScreen.listPending
				&& !PackScreen.listTouched && PackScreen.menuPanelAnimator.isFinished() )
		{
			PackScreen.listPending = false;
			packScreen.listVisible = false;
			PackScreen.listClosed = true;
			PackScreen.listState = 2;
			PackScreen.menuIconAnimator.start( true );
			PackScreen.menuPanelAnimator.start( true );
			requestScreen( 1 );
		}
	}

	/**
	 * Sends one down or up, in pixel coordinates, to the widgets of currentScreen. Screens without
	 * a case ignore it. On screen 0 every button receives the event, and the tile buttons receive
	 * it only when tiles are enabled.
	 */
	public void dispatchTouch(int x, int y, int action) {
		switch ( currentScreen )
		{
		case 0:
			startButton.onTouch( x, y, action );
			moreGamesButton.onTouch( x, y, action );
			if ( tilesEnabled )
			{
				for ( int i = 0; i < tileCount; i++ )
					tileButtons[i].onTouch( x, y, action );
			}
			shareButton.onTouch( x, y, action );
			break;
		case 1:
			packScreen.touch( x, y, action );
			break;
		case 2:
			packScreen.sceneLayer.dispatchTouch( x, y, action );
			break;
		case 4:
			// While the rating overlay is up, its three buttons take the touch and the level
			// screen gets none.
			if ( drawOverlays && PackScreen.inputLocked )
			{
				packScreen.rateNowView.onTouch( x, y, action );
				packScreen.laterView.onTouch( x, y, action );
				packScreen.ratedView.onTouch( x, y, action );
				break;
			}
			levelScreen.handleTouch( x, y, action );
			break;
		case 5:
			packScreen.touch( x, y, action );
			break;
		case 6:
			packScreen.touch( x, y, action );
			break;
		case 7:
			boardScreen.handleInput( x, y, action );
			break;
		case 8:
			boardScreen.handleInput( x, y, action );
			break;
		default:
			break;
		}
	}

	// Reads the menu layout from fbInfo.txt; blank lines and lines starting with // are skipped.
	private void loadFbInfo(Context context) {
		// Every record is split on ~. A drawable is looked up by the part of its name before the
		// first '.', so a name without a '.' makes substring throw, and an unknown name gives
		// resource id 0 from getIdentifier.
		String delims = new String("~");
		AssetManager am = context.getAssets();
		String line = "";

		try {
			InputStream is = am.open("fbInfo.txt");

			InputStreamReader iss = new InputStreamReader(is);

			BufferedReader bre = new BufferedReader(iss);

			// readStyleConfig reads from the same reader first, so fbInfo.txt begins with its
			// section and the layout lines follow it.
			consentForm.readStyleConfig(bre, context);

			// A line counts as a comment only when // are its first two characters; an indented //
			// line is parsed as data. If the file ends here, line is null and the split below
			// throws NullPointerException, which the IOException catch does not handle.
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			String[] tokens = line.split(delims);
			String defaultContent = tokens[0];
			String defaultLink = tokens[1];
           
            do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			background.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			background.top = Integer.parseInt(tokens[1]);
			background.right = Integer.parseInt(tokens[2]);
			background.bottom = Integer.parseInt(tokens[3]);
			background.padding = Integer.parseInt(tokens[4]);
			
			// Boolean.parseBoolean gives true only for "true" in any letter case. Any other text
			// turns scrolling off.
			scrolling = Boolean.parseBoolean(tokens[5]);
			
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			bannerFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			bannerFrame.top = Integer.parseInt(tokens[1]);
			bannerFrame.right = Integer.parseInt(tokens[2]);
			bannerFrame.bottom = Integer.parseInt(tokens[3]);
			bannerFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null&& (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			
			tilesEnabled = Boolean.parseBoolean(tokens[0]);

			if ( tilesEnabled )
			{
				// The tile line holds the flag, a count, and then five fields per tile, so tile i
				// starts at token 2 + 5i. For example, with a count of 2, tile 1 reads tokens 7 to
				// 11.
				tiles = new Bounds[tileCount = Integer.parseInt(tokens[1])];
				for(int i = 0, j = 2; i < tileCount; i++){
					tiles[i] = new Bounds();
					// The receiver tokens[j] is evaluated before the argument tokens[j++], so both
					// refer to the same token and j moves past it only afterwards.
					tiles[i].left = context.getResources()
							.getIdentifier(
									tokens[j].substring(0, tokens[j++].indexOf('.')),
									"drawable", context.getPackageName());
					tiles[i].top = Integer.parseInt(tokens[j++]);
					tiles[i].right = Integer.parseInt(tokens[j++]);
					tiles[i].bottom = Integer.parseInt(tokens[j++]);
					tiles[i].padding = Integer.parseInt(tokens[j++]);
				}
			}
            
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			playFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			playFrame.top = Integer.parseInt(tokens[1]);
			playFrame.right = Integer.parseInt(tokens[2]);
			playFrame.bottom = Integer.parseInt(tokens[3]);
			playFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null&& (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			subtitleFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			subtitleFrame.top = Integer.parseInt(tokens[1]);
			subtitleFrame.right = Integer.parseInt(tokens[2]);
			subtitleFrame.bottom = Integer.parseInt(tokens[3]);
			subtitleFrame.padding = Integer.parseInt(tokens[4]);

			// The sixth field of the subtitle line is a second drawable name. Only its resource id
			// is stored, in leftPanel.left.
			leftPanel.left = context.getResources()
					.getIdentifier(
							tokens[5].substring(0, tokens[5].indexOf('.')),
							"drawable", context.getPackageName());

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			rightPanel.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			rightPanel.top = Integer.parseInt(tokens[1]);
			rightPanel.right = Integer.parseInt(tokens[2]);
			rightPanel.bottom = Integer.parseInt(tokens[3]);
			rightPanel.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			countFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			countFrame.top = Integer.parseInt(tokens[1]);
			countFrame.right = Integer.parseInt(tokens[2]);
			countFrame.bottom = Integer.parseInt(tokens[3]);
			countFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			shareFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			shareFrame.top = Integer.parseInt(tokens[1]);
			shareFrame.right = Integer.parseInt(tokens[2]);
			shareFrame.bottom = Integer.parseInt(tokens[3]);
			shareFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null&& (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			moreGamesFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			moreGamesFrame.top = Integer.parseInt(tokens[1]);
			moreGamesFrame.right = Integer.parseInt(tokens[2]);
			moreGamesFrame.bottom = Integer.parseInt(tokens[3]);
			moreGamesFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			creditsFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			creditsFrame.top = Integer.parseInt(tokens[1]);
			creditsFrame.right = Integer.parseInt(tokens[2]);
			creditsFrame.bottom = Integer.parseInt(tokens[3]);
			creditsFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			backdrop.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			backdrop.top = Integer.parseInt(tokens[1]);
			backdrop.right = Integer.parseInt(tokens[2]);
			backdrop.bottom = Integer.parseInt(tokens[3]);
			backdrop.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			footerFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			footerFrame.top = Integer.parseInt(tokens[1]);
			footerFrame.right = Integer.parseInt(tokens[2]);
			footerFrame.bottom = Integer.parseInt(tokens[3]);
			footerFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			// An eight-field line in which every field must parse as an int. Otherwise
			// NumberFormatException leaves loadFbInfo and the constructor.
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);
			Integer.parseInt(tokens[2]);
			Integer.parseInt(tokens[3]);
			Integer.parseInt(tokens[4]);
			Integer.parseInt(tokens[5]);
			Integer.parseInt(tokens[6]);
			Integer.parseInt(tokens[7]);

			do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			navFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			navFrame.top = Integer.parseInt(tokens[1]);
			navFrame.right = Integer.parseInt(tokens[2]);
			navFrame.bottom = Integer.parseInt(tokens[3]);
			navFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);

			iconsEnabled = Boolean.parseBoolean(tokens[0]);

			if ( iconsEnabled )
			{
				// The icon line has the same layout as the tile line: a flag, a count, then five
				// fields per icon starting at token 2.
				iconFrames = new Bounds[iconCount = Integer.parseInt(tokens[1])];
				for(int i = 0, j = 2; i < iconCount; i++){
					iconFrames[i] = new Bounds();
					iconFrames[i].left = context.getResources()
							.getIdentifier(
									tokens[j].substring(0, tokens[j++].indexOf('.')),
									"drawable", context.getPackageName());
					iconFrames[i].top = Integer.parseInt(tokens[j++]);
					iconFrames[i].right = Integer.parseInt(tokens[j++]);
					iconFrames[i].bottom = Integer.parseInt(tokens[j++]);
					iconFrames[i].padding = Integer.parseInt(tokens[j++]);
				}
			}

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			ruleFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			ruleFrame.top = Integer.parseInt(tokens[1]);
			ruleFrame.right = Integer.parseInt(tokens[2]);
			ruleFrame.bottom = Integer.parseInt(tokens[3]);
			ruleFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			sideFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			sideFrame.top = Integer.parseInt(tokens[1]);
			sideFrame.right = Integer.parseInt(tokens[2]);
			sideFrame.bottom = Integer.parseInt(tokens[3]);
			sideFrame.padding = Integer.parseInt(tokens[4]);
			// The sixth field must also parse as an int.
			Integer.parseInt(tokens[5]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			infoFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			infoFrame.top = Integer.parseInt(tokens[1]);
			infoFrame.right = Integer.parseInt(tokens[2]);
			infoFrame.bottom = Integer.parseInt(tokens[3]);
			infoFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			iconFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			iconFrame.top = Integer.parseInt(tokens[1]);
			iconFrame.right = Integer.parseInt(tokens[2]);
			iconFrame.bottom = Integer.parseInt(tokens[3]);
			iconFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			labelFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			labelFrame.top = Integer.parseInt(tokens[1]);
			labelFrame.right = Integer.parseInt(tokens[2]);
			labelFrame.bottom = Integer.parseInt(tokens[3]);
			labelFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			hintFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			hintFrame.top = Integer.parseInt(tokens[1]);
			hintFrame.right = Integer.parseInt(tokens[2]);
			hintFrame.bottom = Integer.parseInt(tokens[3]);
			hintFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			scoreFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			scoreFrame.top = Integer.parseInt(tokens[1]);
			scoreFrame.right = Integer.parseInt(tokens[2]);
			scoreFrame.bottom = Integer.parseInt(tokens[3]);
			scoreFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			gradientFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			gradientFrame.top = Integer.parseInt(tokens[1]);
			gradientFrame.right = Integer.parseInt(tokens[2]);
			gradientFrame.bottom = Integer.parseInt(tokens[3]);
			gradientFrame.padding = Integer.parseInt(tokens[4]);
			
			// The gradient line holds the drawable record, then four floats for gradientBottom,
			// four for gradientTop, and a final int in token 13.
			gradientBottom.left = Float.parseFloat(tokens[5]);
			gradientBottom.top = Float.parseFloat(tokens[6]);
			gradientBottom.right = Float.parseFloat(tokens[7]);
			gradientBottom.bottom = Float.parseFloat(tokens[8]);
			
			gradientTop.left = Float.parseFloat(tokens[9]);
			gradientTop.top = Float.parseFloat(tokens[10]);
			gradientTop.right = Float.parseFloat(tokens[11]);
			gradientTop.bottom = Float.parseFloat(tokens[12]);
			
			Integer.parseInt(tokens[13]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			bottomFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			bottomFrame.top = Integer.parseInt(tokens[1]);
			bottomFrame.right = Integer.parseInt(tokens[2]);
			bottomFrame.bottom = Integer.parseInt(tokens[3]);
			bottomFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			// A text record is label, offsetX, three colour ints packed by Color.rgb into index,
			// scale, and four ints packed by Color.argb, alpha first, into count. For example,
			// "Go~12~255~255~0~1.5~128~0~0~0" gives index Color.rgb(255, 255, 0), scale 1.5 and
			// count Color.argb(128, 0, 0, 0).
			PageInfo info = new PageInfo();
			int index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 1);
			
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));
			
			tokens = line.split(delims);
			info = new PageInfo();
			index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 1);
			
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));
			
			tokens = line.split(delims);
			info = new PageInfo();
			index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 1);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);
			 
			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));
				
			tokens = line.split(delims);
			info = new PageInfo();
			index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 1);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));
				
			// this line carries a second text size used by another copy of the same text
			tokens = line.split(delims);
			info = new PageInfo();
			index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			// The eleventh field is a second offsetX. The two BlinkingText objects below differ
			// only in this value.
			int secondOffsetX = Integer.parseInt(tokens[index++]);
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 0);
			new BlinkingText(context, info.label, secondOffsetX, info.index, info.scale, info.count, 0);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);
			Integer.parseInt(tokens[2]);
			Integer.parseInt(tokens[3]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);
			Integer.parseInt(tokens[2]);
			Integer.parseInt(tokens[3]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			// Four ints in design units, in the order left, top, right, bottom, which the touch
			// checks compare against converted touch points.
			touchArea.left = Integer.parseInt(tokens[0]);
			touchArea.top = Integer.parseInt(tokens[1]);
			touchArea.right = Integer.parseInt(tokens[2]);
			touchArea.bottom = Integer.parseInt(tokens[3]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			Integer.parseInt(tokens[0]);
			Integer.parseInt(tokens[1]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			info = new PageInfo();
			index = 0;
			info.label = tokens[index++];
			info.offsetX = Integer.parseInt(tokens[index++]);
			info.index = Color.rgb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			info.scale = Float.parseFloat(tokens[index++]);
			info.count = Color.argb( Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]),
									Integer.parseInt(tokens[index++]));
			new BlinkingText(context, info.label, info.offsetX, info.index, info.scale, info.count, 0);

			do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			languageFrame.left = context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());
			languageFrame.top = Integer.parseInt(tokens[1]);
			languageFrame.right = Integer.parseInt(tokens[2]);
			languageFrame.bottom = Integer.parseInt(tokens[3]);
			languageFrame.padding = Integer.parseInt(tokens[4]);

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			index = 0;
			// The resource line is a count followed by one triple per entry: name, long value and
			// file name. Entry i starts at token 1 + 3i; for example, a count of 2 uses tokens 1
			// to 6. The file name is looked up without its extension, using the same
			// receiver-first index trick as the tile loop.
			resourceCount = Integer.parseInt( tokens[index++] );
			resourceIds = new int[resourceCount];
			resourceTimes = new long[resourceCount];
			resourceNames = new String[resourceCount];
			for ( int i = 0; i < resourceCount; i++ )
			{
				resourceNames[i] = tokens[index++];
				resourceTimes[i] = Long.parseLong( tokens[index++] );
				resourceIds[i] = context.getResources().getIdentifier(
						tokens[index].substring( 0,
								tokens[index++].indexOf( '.' ) ),
						"drawable", context.getPackageName() );
			}

			do {
				line = bre.readLine();
			} while(line != null && (line.trim().length() == 0 || line.startsWith("//")));

			tokens = line.split(delims);
			context.getResources()
					.getIdentifier(
							tokens[0].substring(0, tokens[0].indexOf('.')),
							"drawable", context.getPackageName());

			do {
				line = bre.readLine();
			} while(line != null &&(line.trim().length() == 0 || line.startsWith("//")));

			// The last record's first field must parse as an int.
			Integer.parseInt( line.split(delims)[0] );
			bre.close();

			// The buttons are built only after the whole file has been read, so any exception
			// earlier in loadFbInfo skips this call.
			initButtons(context);
			
		} catch (IOException e){

		}

	}
	
	/**
	 * Creates the three main-menu buttons from the play, more-games and share records, then the
	 * language tile buttons when tiles are enabled. Start goes through startGame, more-games opens
	 * MoreGames, and share sets shareRequested and passes PackScreen.shareTarget to
	 * ShareHelper.share.
	 */
	private void initButtons(final Context context){
		String appName = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

		startButton = new PageView(context, playFrame.left , 0);
		startButton.setBounds(playFrame.top , playFrame.right , playFrame.bottom , playFrame.padding);
		startButton.setEnabled( true );
		startButton.startAnimation( PageAnimator.Direction.ZOOM_IN );
		startButton.setRaised( false );
		startButton.setClickListener( new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView page) {
				startGame();
			}});

		moreGamesButton = new PageView(context, moreGamesFrame.left , 0);
		moreGamesButton.setEnabled( true );
		moreGamesButton.setBounds(moreGamesFrame.top , moreGamesFrame.right , moreGamesFrame.bottom , moreGamesFrame.padding);
		moreGamesButton.startAnimation( PageAnimator.Direction.ZOOM_IN );
		moreGamesButton.setRaised( false );
		moreGamesButton.setClickListener( new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView page) {
				MoreGames.show();
			}});

		shareButton = new PageView(context, shareFrame.left , 0);
		shareButton.setEnabled( true );
		shareButton.layoutImage(shareFrame.top , shareFrame.right , shareFrame.bottom , shareFrame.padding);
		shareButton.startAnimation( PageAnimator.Direction.ZOOM_IN );
		shareButton.setRaised( false );
		shareButton.setClickListener( new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView page) {	
				getCurrentScreen();
				shareRequested = true;
				ShareHelper.share( PackScreen.shareTarget, 1 );
			}});
		
		if(tilesEnabled)
		{
			createTileButtons(context);
			
			onSettled();
		}
	}

	private void onSettled() {
	}
}
