package app.menu;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.widget.Scroller;
import com.talrolin.slib.IGT_Preference;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.Engine;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import com.game.app.graphics.GameImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Nearly all menu state here is static and shared by every instance. Each constructor call
 * replaces that shared state (preference editors, scrollers, pages, rate-prompt fields), so only
 * the most recent PackScreen's setup is in effect.
 */
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen {
	public static SharedPreferences questPrefs;
	public static boolean bonusEnabled;
	public static SharedPreferences.Editor questEditor;
	public static boolean showPackPrompt;
	public static SharedPreferences packLockPrefs;
	public static boolean bonusOpened;
	public static SharedPreferences prefs;
	public static boolean bonusAvailable;
	public static SharedPreferences purchasePrefs;
	public static boolean dismissPending;
	public static IGT_Preference igtPreference;
	public static boolean rateInProgress;
	static Context appContext;
	public static boolean autoScrolling;
	public static HashMap<String, String> textMap;
	static HashMap<String, String> textCache;
	static String scrollText;
	static List<Integer> indexList;
	public static String titleText;
	public static int packLineCount;
	public static boolean rateItPending;
	public static int pageCount;
	public static Paint strokePaint;
	public static int bonusCount;
	public static Paint highlightPaint;
	public static int bonusStep;
	public static Paint fillPaint;
	static int listScrollY;
	public static String bannerText;
	static int levelCount;
	public static String creditText;
	static int colorIndex;
	public static String rateNowText;
	static int maxPages;
	public static String rateUsText;
	static int currentLevel;
	public static String quitGameText;
	static int unlockedLevelCount;
	public static String bonusText;
	static int totalScore;
	public static String shareText;
	static int bonusLevelCount;
	static String unlockedFlags;
	static int pageStep;
	static String lastWord;
	static int currentPackIndex;
	public static String playLabel;
	static int lastPackIndex;
	public static String nextLabel;
	static int categoryCount;
	public static String retryLabel;
	public static int fadeStep;
	static int listTouchY;
	public static String homeLabel;
	static int packTouchY;
	public static String levelLabel;
	static int optionTouchY;
	public static String packLabel;
	static int pageTouchY;
	public static String scoreLabel;
	static int tapCount;
	public static String bestLabel;
	static int arrowAnimPhase;
	public static String starsLabel;
	static int fromScreenId;
	public static String lockedLabel;
	public static PageView mainPage;
	static int gridRows;
	public static String unlockLabel;
	public static PageView popupPage;
	static int rateItCount;
	public static String buyLabel;
	public static int levelTotal;
	public static String restoreLabel;
	static GameImage mainImage;
	public static int viewMode;
	public static String okLabel;
	public static ButtonSpec[] buttonSpecs;
	public static int justBackState;
	public static String cancelLabel;
	public static ItemSpec[] packs;
	public static int menuStep;
	public static String yesLabel;
	static Scroller listScroller;
	public static int selectedButton;
	static Scroller levelScroller;
	static long rateItLastShown;
	public static String[] questTitles;
	public static Scroller optionScroller;
	static float creditsX;
	public static String[] questAchievedTexts;
	public static Scroller gridScroller;
	static float creditsOffset;
	public static String[] questDescTexts;
	public static Scroller backScroller;
	static float creditsGap;
	static Rect listArea;
	public static boolean scrolling;
	static Rect tapRect;
	public static boolean rateClicked;
	public static int primaryColor;
	static StrokedText strokedText;
	public static boolean rateItManually;
	public static int secondaryColor;
	public static StrokedText strokedTextAlt;
	static boolean levelsCompleted;
	public static SharedPreferences.Editor prefsEditor;
	static boolean animatingPage;
	static ValueAnimator valueAnimator;
	public static SharedPreferences.Editor scoreEditor;
	static boolean inputLocked;
	public static HashMap<String, ArrayList<String>> categoryCache;
	public static SharedPreferences wordPrefs;
	public static boolean showRateDialog;
	public static SharedPreferences.Editor wordEditor;
	public static boolean externalMode;
	public static Bounds measureBounds = new Bounds();
	static Bounds textBounds = new Bounds();
	static Bounds glyphBounds = new Bounds();
	static Bounds labelBounds = new Bounds();
	static FloatBounds floatBoundsA = new FloatBounds();
	static FloatBounds floatBoundsB = new FloatBounds();
	static DecimalFormat decimalFormat = new DecimalFormat();
	public static boolean animating = false;
	public static String[] settingTexts = new String[6];
	public static String[] storyTextsAlt = new String[9];
	public static boolean rateItEligible = true;
	public static int accentColor;

	int itemHeight;
	GestureDetector gestureDetector;
	int listTop;
	Engine gameEngine;
	int listBottom;
	boolean tabChanged;
	int rowLeft;
	boolean gesturePending;
	int rowRight;
	boolean isLocked;
	int rowTopOffset;
	boolean readyFlag;
	int rowBottom;
	int spinDirection;
	int countY;
	MenuItem[] menuItems;
	int barHeight;
	String soundLabel;
	int barX;
	String musicLabel;
	int hudTop;
	String playText;
	StrokedText titleFont;
	int boardWidth;
	String aboutButtonText;
	StrokedText headerFont;
	int boardHeight;
	public String rightValue;
	StrokedText labelFont;
	int gridLeft;
	public String hintText;
	StrokedText valueFont;
	int gridBottom;
	public String centerLabel;
	StrokedText buttonFont;
	int scaledWidth;
	public String menuText;
	StrokedText hintFont;
	int boardX;
	public String headerText;
	StrokedText scoreFont;
	int titleX;
	public String footerText;
	StrokedText levelFont;
	int descY;
	public String infoText;
	StrokedText packFont;
	int bonusRows;
	public String dialogText;
	StrokedText infoFont;
	int primaryIconX;
	public String promoText;
	StrokedText menuFont;
	int nameX;
	String[] leftLabels;
	StrokedText dialogFont;
	int nameY;
	Locale locale;
	BounceScroller mainScroller;
	int iconWidth;
	int currentColorIndex;
	BounceScroller secondaryScroller;
	int iconHeight;
	BounceScroller hintScroller;
	int iconX;
	StrokedText bannerFont;
	int iconY;
	BounceScroller questScroller;
	int primaryIconY;
	private int touchState;
	int packDigits;
	StrokedText footerFont;
	int secondaryIconX;
	private int dragDistance;
	int[] tabMenuIds;
	StrokedText badgeFont;
	int secondaryIconY;
	StrokedText tabFont;
	int upLineHeight;
	int wobbleRangeY;
	int colorCount;
	int barSpacing;
	ColorMatrix greyMatrix;
	int promoItemIndex;
	ColorMatrixColorFilter grayFilter;
	int layoutWidth;
	int gapSize;
	int margin;
	int labelWidth;
	int spinRadiusX;
	int spinRadiusY;
	int tileCount;
	int packBorderColor;
	int darkAccentColor;
	GameImage backgroundArt;
	int rowHeight;
	int columnWidth;
	GameImage headerSprite;
	int tabWidth;
	GameImage panelView;
	int tabHeight;
	long lastScrollTime;
	GameImage bannerView;
	int buttonWidth;
	GameImage footerLayer;
	int buttonHeight;
	long lastHintTime;
	GameImage footerShadowLayer;
	int panelWidth;
	GameImage adBanner;
	int panelHeight;
	float pulseAngle;
	GameImage footerView;
	int headerHeight;
	float pulseHeight;
	GameImage dialogView;
	int footerHeight;
	float pulseWidth;
	GameImage bonusButton;
	int arrowWidth;
	float spinAngle;
	GameImage headerView;
	int arrowHeight;
	float spinSpeed;
	float scrollVelocity = 0.0F;
	private float scrollOffset = 0.0F;
	Bounds headerBounds;
	Bounds footerBounds;
	Bounds bannerBounds;
	Bounds badgeBounds;
	Bounds panelBounds;
	Bounds cardBounds;
	Bounds arrowBounds;
	Bounds shadowBounds;
	Bounds buttonBounds;
	Bounds titleBounds;
	Bounds infoBounds;
	Bounds hudBounds;
	Bounds dividerBounds;
	Bounds gridBounds;
	Bounds scrollBounds;
	Bounds adBannerBounds;
	Bounds backgroundBounds;
	Bounds overlayBounds;
	Bounds listBounds;
	Bounds rowBounds;
	Bounds iconBounds;
	Bounds tabBounds;
	Bounds leftArrowBounds;
	Bounds rightArrowBounds;
	Bounds playBounds;
	Bounds backBounds;
	Bounds homeBounds;
	Bounds soundBounds;
	Bounds musicBounds;
	Bounds rateBounds;
	Bounds shareBounds;
	Bounds moreGamesBounds;
	Bounds settingsBounds;
	Bounds helpBounds;
	Bounds closeBounds;
	Bounds okBounds;
	Bounds cancelBounds;
	Bounds lockBounds;
	Bounds starBounds;
	Bounds scoreBounds;
	Bounds levelBounds;
	Bounds packBounds;
	Bounds progressBounds;
	Bounds bonusBounds;
	Bounds giftBounds;
	Bounds questBounds;
	Bounds logoBounds;
	Bounds dialogBounds;
	Bounds messageBounds;
	Bounds promoBounds;
	Bounds footerTextBounds;
	Bounds badgeTextBounds;
	FloatBounds tileRect;
	FloatBounds textRect;
	FloatBounds labelRect;
	FloatBounds valueRect;
	FloatBounds cardRect;
	FloatBounds lineRect;
	int tickCount;
	public boolean dialogOpening;
	int selectedOptionIndex;
	Paint textPaint;
	Paint outlinePaint;
	Paint shadePaint;
	Paint shadowPaint;
	SettingsMenu settingsMenu;
	PageView listPage;
	PageView levelPage;
	PageView optionPage;
	Rect hitRect;
	Rect menuRect;
	Rect iconRect;
	Rect rowRect;
	Rect itemRect;
	RectF tileArea;
	RectF textArea;
	RectF panelArea;
	long startTime;
	boolean firstDraw;
	boolean firstUpdate;
	long lastTouchTime;
	StrokedText[] strokedTexts;

	static {
		Color.rgb(164, 73, 245);
		Color.rgb(164, 73, 245);
		accentColor = Color.rgb(164, 73, 245);
	}

	// Must run before any static helper below. Those helpers use the static preferences, editors
	// and pages that are assigned only here.
	PackScreen(Context context) {
		// The instance is discarded, so only what the LevelScreen constructor does as a side
		// effect matters here.
		new LevelScreen();
		headerBounds = new Bounds();
		footerBounds = new Bounds();
		bannerBounds = new Bounds();
		badgeBounds = new Bounds();
		panelBounds = new Bounds();
		cardBounds = new Bounds();
		arrowBounds = new Bounds();
		shadowBounds = new Bounds();
		buttonBounds = new Bounds();
		titleBounds = new Bounds();
		infoBounds = new Bounds();
		hudBounds = new Bounds();
		dividerBounds = new Bounds();
		gridBounds = new Bounds();
		scrollBounds = new Bounds();
		adBannerBounds = new Bounds();
		backgroundBounds = new Bounds();
		overlayBounds = new Bounds();
		listBounds = new Bounds();
		rowBounds = new Bounds();
		iconBounds = new Bounds();
		tabBounds = new Bounds();
		leftArrowBounds = new Bounds();
		rightArrowBounds = new Bounds();
		playBounds = new Bounds();
		backBounds = new Bounds();
		homeBounds = new Bounds();
		soundBounds = new Bounds();
		musicBounds = new Bounds();
		rateBounds = new Bounds();
		shareBounds = new Bounds();
		moreGamesBounds = new Bounds();
		settingsBounds = new Bounds();
		helpBounds = new Bounds();
		closeBounds = new Bounds();
		okBounds = new Bounds();
		cancelBounds = new Bounds();
		lockBounds = new Bounds();
		starBounds = new Bounds();
		scoreBounds = new Bounds();
		levelBounds = new Bounds();
		packBounds = new Bounds();
		progressBounds = new Bounds();
		bonusBounds = new Bounds();
		giftBounds = new Bounds();
		questBounds = new Bounds();
		logoBounds = new Bounds();
		dialogBounds = new Bounds();
		messageBounds = new Bounds();
		promoBounds = new Bounds();
		footerTextBounds = new Bounds();
		badgeTextBounds = new Bounds();
		tileRect = new FloatBounds();
		textRect = new FloatBounds();
		labelRect = new FloatBounds();
		valueRect = new FloatBounds();
		cardRect = new FloatBounds();
		lineRect = new FloatBounds();
		tickCount = 0;
		dialogOpening = false;
		new WeightedPicker(context);
		textCache = new HashMap<>();
		// loadStrings gets the context as a parameter because appContext is not assigned until the
		// next line.
		loadStrings(context);
		appContext = context;
		textMap = new HashMap<>();
		// Mode 0 is Context.MODE_PRIVATE. Each store keeps its editor in a static field, and later
		// calls write through that editor and commit.
		prefsEditor = (packLockPrefs = context.getSharedPreferences("packLockPref", 0)).edit();
		indexList = new ArrayList<>();
		scoreEditor = (prefs = context.getSharedPreferences("scorePref", 0)).edit();
		wordEditor = (wordPrefs = context.getSharedPreferences("wordPref", 0)).edit();
		questEditor = (questPrefs = context.getSharedPreferences("questPref", 0)).edit();
		(purchasePrefs = context.getSharedPreferences("packPurchaseDetails", 0)).edit();
		selectedOptionIndex = 0;
		viewMode = 1;
		menuStep = 1;
		currentPackIndex = 0;
		inputLocked = false;
		textPaint = new Paint();
		outlinePaint = new Paint();
		shadePaint = new Paint();
		shadowPaint = new Paint();
		listScroller = new Scroller(context);
		optionScroller = new Scroller(context);
		gridScroller = new Scroller(context);
		levelScroller = new Scroller(context);
		backScroller = new Scroller(context);
		animatingPage = false;
		settingsMenu = new SettingsMenu(context);
		mainPage = new PageView(context);
		popupPage = new PageView(context);
		listPage = new PageView(context);
		(levelPage = new PageView(context)).setActive(false);
		optionPage = new PageView(context);
		tapRect = new Rect();
		listArea = new Rect();
		hitRect = new Rect();
		menuRect = new Rect();
		iconRect = new Rect();
		rowRect = new Rect();
		itemRect = new Rect();
		tileArea = new RectF();
		textArea = new RectF();
		panelArea = new RectF();
		animatingPage = false;
		gridRows = 2;
		rateItCount = 0;
		// The main page starts active and the level page inactive.
		mainPage.setActive(true);
		startTime = System.currentTimeMillis();
		firstDraw = true;
		scrollOffset = 0.0F;
		showRateDialog = false;
		rateItPending = false;
		bonusOpened = false;
		rateInProgress = false;
		// first run: start the rate prompt timer from now
		if ((rateItLastShown = prefs.getLong("RATE_IT_SHOWN", 0L)) == 0L) {
			rateItLastShown = System.currentTimeMillis();
			scoreEditor.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
			// commit() writes synchronously, so the first-run timestamp is on disk before the
			// count and clicked flag below are read.
			scoreEditor.commit();
		}
		rateItCount = prefs.getInt("RATE_IT_COUNT", 0);
		rateClicked = prefs.getBoolean("RATE_IT_CLICKED", false);
		rateItManually = false;
		firstUpdate = true;
		firstDraw = true;
		lastTouchTime = System.currentTimeMillis();
		selectedButton = 0;
		highlightPaint = new Paint();
		strokePaint = new Paint();
		fillPaint = new Paint();
		strokePaint.setColor(Color.rgb(206, 198, 28));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.toPixelSize(5.0F));
		strokePaint.setAntiAlias(true);
		dismissPending = false;
		strokedTexts = new StrokedText[2];
		new ArrayList<>();
	}

	// Rebuilds the scrolling line from WeightedPicker.pickRandom(). A null list leaves the
	// previous scrollText and offsets unchanged. Entries with a null value are skipped.
	public static void buildScrollText() {
		List<WeightedItem> items = WeightedPicker.pickRandom();
		if (items != null) {
			String labelText = "";
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).value != null)
					labelText += " * " + items.get(i).value + "          ";

			}
			scrollText = labelText;
			creditsX = 320;
			// strokedText must already be set, because it is not assigned in this class's
			// constructor. This is the x where the line ends plus the gap. For example, 500 design
			// units of text and a gap of 40 give 320 + 500 + 40 = 860.
			creditsOffset = creditsX + BitmapCache.toDesignX(strokedText.measureWidth(scrollText)) + creditsGap;
		}
	}

	// Recomputes per-pack and overall progress from packs[].options. loadLevelFailCounts must have
	// built the options arrays first.
	public static void updateLevelTotals() {
		int levelCount = 0, levelTotal2 = 0, totalLevelCount = 0, unlockedPackCount = 0;
		for (int i = 0; i < packs.length; i++) {

			// A pack adds its height to the count only when enabled is false. In isAnyPackLocked,
			// enabled == true means locked.
			if (!packs[i].enabled)
				unlockedPackCount += packs[i].height;

			// counts the levels completed in a row from the first level of the pack
			for (int j = 0; j < packs[i].options.length && packs[i].options[j].index > 1; j++) {
				totalLevelCount++;
				levelCount++;
				// Each weight is truncated separately, so weights of 2.7 and 2.7 add 4, not 5.
				levelTotal2 += (int) packs[i].options[j].weight;
			}
			// priority holds this pack's leading run length. levelCount is cleared so the next
			// pack starts from zero, while totalLevelCount keeps accumulating.
			packs[i].priority = levelCount;
			levelCount = 0;
		}
		// packs must be non-empty and currentPackIndex in range, otherwise this index throws. The
		// stored value is the current pack's width, keyed by the selected value from SettingsMenu.
		prefsEditor.putInt(SettingsMenu.getSelectedValue() + "maxlevels" + getCurrentPackIndex(), packs[getCurrentPackIndex()].width);
		prefsEditor.commit();
		unlockedLevelCount = unlockedPackCount;
		totalScore = levelTotal2;
		bonusLevelCount = totalLevelCount;
	}

	// Passes the number of inactive button specs, not active ones. For example, 5 specs with 3
	// active gives 2.
	public static void updatePackCounts() {
		int activePackCount = 0;
		for (int i = 0; i < buttonSpecs.length; i++) {
			if (buttonSpecs[i].active) {
				activePackCount++;
			}
		}
		setSelectedPack(buttonSpecs.length - activePackCount);
		buildScrollText();
	}

	public static void setCurrentLevel(int selectedLevel) {
		currentLevel = selectedLevel;
	}

	public static void setCurrentPackIndex(int selectedPackIndex) {
		currentPackIndex = selectedPackIndex;
	}

	// Writes viewMode only. currentPackIndex is untouched despite the name.
	public static void setCurrentPack(int selectedPackIndex) {
		viewMode = selectedPackIndex;
	}

	public static int getCurrentLevel() {
		return currentLevel;
	}

	public static int getCurrentPackIndex() {
		return currentPackIndex;
	}

	public static int getCurrentPack() {
		return viewMode;
	}

	public static int getUnlockedLevelCount() {
		return unlockedLevelCount;
	}

	public static int getTotalScore() {
		return totalScore;
	}

	public static int getLevelTotal() {
		return levelTotal;
	}

	public static int getBonusLevelCount() {
		return bonusLevelCount;
	}

	// Replaces every options array with fresh ItemOption objects sized to the pack's width. This
	// discards any visible, index or weight values already loaded, so it must come before
	// loadPackLocks and updateLevelTotals.
	public static void loadLevelFailCounts() {

		for (int i = 0; i < packs.length; i++) {

			packs[i].options = new ItemOption[packs[i].width];

			for (int j = 0; j < packs[i].options.length; j++) {
				packs[i].options[j] = new ItemOption();

				// A missing key reads as 0 failures.
				packs[i].options[j].rank = prefs.getInt("LEVEL_FAILED_COUNT" + i + j, 0);

			}
		}
	}

	// Returns true if any pack has enabled set. An empty packs array gives false.
	public static boolean isAnyPackLocked() {
		for (int i = 0; i < packs.length; i++)
			if (packs[i].enabled)
				return true;
		return false;
	}

	// Same sequence as resetGame, plus setting the ad mode and level to 1 in GameView. mainImage
	// must be non-null because its context drives the reloads.
	public static void resetGameWithPacks() {
		setCurrentPackIndex(0);
		setCurrentLevel(0);
		GameView.setNextScene(1);
		GameView.setAdMode(1);
		GameView.setLevel(1);

		loadCategoryInfo(mainImage.context);
		loadPackMenu(mainImage.context);

		// Star data is reloaded only when LevelScreen.adsEnabled is set.
		if (LevelScreen.adsEnabled) {
		    loadLevelStars();
		}

		updatePackCounts();
		buildScrollText();
		resetScrollPositions();
	}

	public static void resetGame() {
		setCurrentPackIndex(0);
		setCurrentLevel(0);
		GameView.setNextScene(1);
		loadCategoryInfo(mainImage.context);
		loadPackMenu(mainImage.context);

		if (LevelScreen.adsEnabled) {
		    loadLevelStars();
		}

		updatePackCounts();
		buildScrollText();
		resetScrollPositions();
	}

	// Same as loadPackLocks, except the keys are prefixed with SettingsMenu.getSelectedText()
	// rather than getSelectedValue(). The two read different preference entries unless the
	// prefixes match.
	public static void loadPackLocksAlt() {
		for (int i = 0; i < packs.length; i++) {
			// An unsaved pack falls back to its hidden field.
			packs[i].enabled = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "packLock" + i, packs[i].hidden);
			for (int j = 0; j < packs[i].options.length; j++) {
				// With no saved entry, level 0 defaults to false and every later level to true.
				if (j == 0)
					packs[i].options[j].visible = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "lockpack" + i + "level" + j, false);
				else
					packs[i].options[j].visible = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "lockpack" + i + "level" + j, true);
			}
		}
	}

	// Keys use the same getSelectedValue() prefix that updateLevelTotals uses for "maxlevels". The
	// options arrays must already exist, so call loadLevelFailCounts first.
	public static void loadPackLocks() {
		for (int i = 0; i < packs.length; i++) {
			packs[i].enabled = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "packLock" + i, packs[i].hidden);

			for (int j = 0; j < packs[i].options.length; j++) {
				// The first level of each pack defaults to false and the rest to true when no
				// entry is saved. A fresh install therefore leaves only level 0 of each pack
				// without the flag.
				if (j == 0)
					packs[i].options[j].visible = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "lockpack" + i + "level" + j, false);
				else
					packs[i].options[j].visible = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "lockpack" + i + "level" + j, true);
			}
		}
	}
}
