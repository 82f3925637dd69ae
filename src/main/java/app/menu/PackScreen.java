/*
 * Drives a menu screen with three tabs: a scrolling list of level packs that turns into a per-pack
 * level list, a quest list, and a panel of two tile buttons, plus a side menu, a Help/About panel
 * and a rate prompt. Layout, fonts, images and sounds come from '~'-separated text records read in
 * a fixed order, while packs, quests and categories are loaded from asset files and cached in
 * SharedPreferences. Progress is read and written through static preference handles: best scores,
 * stars, locks, fail counts, quest flags and rate-prompt timing. Most state is static, so every
 * instance and every static helper share one set of packs, scroll positions and flags. Each frame
 * draw() picks the panel from activePanelState and activeScrollMode and then draws the shared
 * overlays, while onTouch() feeds the tap and fling detectors and then applies drags and
 * snap-backs. The constructor must run first, because it opens the preference files and stores the
 * context that the static loaders use.
 */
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
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.MotionEvent;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.commonlibrary.TapGestureDetector;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.SoundManager;
import ui.transition.PageAnimator;
import ui.transition.PageView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import com.ralrozo.commonlibrary.NinePatchCache;
import ui.transition.PageView.OnPageClickListener;
import android.animation.ArgbEvaluator;
import java.io.File;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import java.util.Arrays;
import android.graphics.Region;
import ui.transition.PageInfo;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import java.io.FileInputStream;
import android.content.Intent;
import android.net.Uri;
import com.ralrozo.commonlibrary.AdManager;
import java.util.Timer;
import java.util.TimerTask;
import com.ralrozo.wordsearch2018.ColorTheme;

/**
 * In this class a Bounds record is used as one image slot. left holds a drawable resource id, top
 * and right hold the x and y, and bottom and padding hold the width and height, all in design
 * units that BitmapCache converts to pixels. Plain rectangle records leave left unused and keep
 * the same meaning for the other four fields.
 */
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen {
	// Quest preferences. setQuestAchieved writes QUEST_ACHIEVED plus the quest index, and
	// applyImageDefs reads the same keys back into quests[i].achieved. The constructor sets this
	// together with questEditor.
	public static SharedPreferences questPrefs;
	public static SharedPreferences.Editor questEditor;
	// Set by handlePackTap when promptLockedPacks is on and a locked pack is tapped. In that case
	// it replaces the banner message.
	public static boolean showPackPrompt;
	// Lock preferences, opened from the file named packLockPref. They hold the packLock,
	// lockpack...level and maxlevels keys, each prefixed with the selected settings value or text,
	// depending on the caller.
	public static SharedPreferences packLockPrefs;
	// Set when the bonus rectangle is tapped while bonusAvailable or bonusEnabled is on.
	public static boolean bonusOpened;
	// Set by the ratedView click on the UI thread and cleared by a Timer thread one second later,
	// which is why it is volatile. While it is true, drawOverlay also draws rateThanksImage over
	// the prompt.
	public static volatile boolean rateInProgress;
	// The context passed to the constructor. loadCategoryInfo, loadPackInfo and the lazily built
	// gesture detectors open assets or build listeners through it, so a PackScreen must exist
	// before any of them runs.
	public static Context shareTarget;
	public static boolean fbLoggedIn;
	public static boolean listClosed;
	public static int timedValue;
	public static String titleText;
	public static int packLineCount;
	public static int wobbleRangeX;
	// Stroke paint for strokeRoundRect. Each call sets its colour and width, so nothing carries
	// over from one call to the next.
	public static Paint strokePaint;
	// Height of one quest row in design units, read from the layout file. drawQuestList steps by
	// it, the tap handler divides by it to find a row, and the quest scroll limits subtract
	// quests.length times it from the design height.
	public static int questRowHeight;
	// Fill paint for fillHighlightRoundRect. It is reset after every draw, so a press filter
	// applied for one rectangle does not tint the next.
	public static Paint highlightPaint;
	public static int bonusStep;
	// Fill paint for fillRoundRect. Each call sets its colour and alpha before drawing.
	public static Paint fillPaint;
	public static String bannerText;
	static int levelCount;
	public static String creditText;
	// Colour slot of the pack row being drawn, set per row in drawPackList when colorBarsEnabled
	// is on. Because it is static, it still holds the last drawn row's slot after the loop ends.
	static int colorIndex;
	static int maxPages;
	// Index of the selected level within the current pack. handleLevelTap sets it, and
	// onLevelCompleted and unlockNextLevel build their preference keys from it.
	static int currentLevel;
	// Sum of totalScore over the packs whose locked flag is clear, recomputed by
	// updateLevelTotals.
	static int totalBestScore;
	public static String bonusText;
	// Sum of the truncated star values over every pack's leading run of completed levels, from
	// updateLevelTotals.
	static int totalStarCount;
	public static String shareText;
	// Number of completed levels over all packs' leading runs, from updateLevelTotals.
	static int totalCompletedLevels;
	static String unlockedFlags;
	static int pageStep;
	static String lastWord;
	// Index into packs of the selected pack. Most pack and level code indexes packs with it
	// unchecked, so it must stay below packs.length. resetScrollPositions and onTouch are the only
	// places that test the range first.
	static int currentPackIndex;
	public static String playLabel;
	static int lastPackIndex;
	public static String nextLabel;
	// Number of category records announced by the first data line of the category file.
	// loadCategoryInfo reads exactly that many records after it.
	static int categoryCount;
	public static String retryLabel;
	public static int fadeStep;
	// These four statics and questTouchY hold the last drag y for each scrollable list.
	// ACTION_DOWN stores the y, and each ACTION_MOVE adds the new y minus the stored one to that
	// list's scroll position and then stores the new y.
	static int listTouchY;
	public static String homeLabel;
	static int packTouchY;
	public static String levelLabel;
	static int optionTouchY;
	public static String packLabel;
	static int levelTouchY;
	public static String scoreLabel;
	static int tapCount;
	public static String bestLabel;
	static int arrowAnimPhase;
	public static String starsLabel;
	static int fromScreenId;
	static int gridRows;
	public static String unlockLabel;
	// Number of times the timed rate prompt has fired, saved as RATE_IT_COUNT. Above 5 the wait
	// between prompts grows from two days to three. From 7 on, onLevelCompleted stops asking
	// unless rateItPending is set.
	static int rateItCount;
	public static String buyLabel;
	public static String restoreLabel;
	public static String okLabel;
	public static int justBackState;
	public static String cancelLabel;
	// The pack list in display order, rebuilt by loadPackMenu and reloadPackMenu from the records
	// cached in wordPrefs. Each ItemSpec carries its level options, locks, scores and star
	// average.
	public static ItemSpec[] packs;
	public static int menuStep;
	public static String yesLabel;
	// Scroller for the pack list. Drags end in its snap-backs, flings and the automatic scroll to
	// a tapped pack also run through it, and drawPackList copies its current y into listScrollY.
	static Scroller listScroller;
	public static int selectedButton;
	// Time the rate prompt last fired, mirrored in the RATE_IT_SHOWN preference.
	static long rateItLastShown;
	// Scroller for the tile panel's optionScrollY. Snap-backs start it, and a fling on that panel
	// only stops it.
	public static Scroller optionScroller;
	// X of the first ticker copy in design units. drawTicker moves it left each frame and wraps it
	// behind the second copy.
	static float tickerX;
	// X of the second ticker copy. buildScrollText places it one text width plus tickerGap after
	// the first copy.
	static float tickerSecondX;
	// Space between the two ticker copies in design units. It is added wherever one copy is placed
	// behind the other.
	static float tickerGap;
	public static boolean scrolling;
	static Rect tapRect;
	public static int primaryColor;
	public static boolean rateItManually;
	public static int secondaryColor;
	public static StrokedText strokedTextAlt;
	static boolean levelsCompleted;
	static boolean animatingPage;
	static ValueAnimator valueAnimator;
	// Set while the rate prompt slides in (in onLevelCompleted) and cleared by closeOverlay or by
	// the ratedView timer thread, which is why it is volatile. onTouch checks it only after
	// passing the event to both gesture detectors, so it blocks the tab, drag and snap-back code
	// but not taps and flings.
	static volatile boolean inputLocked;
	// Lines of each category asset file, keyed by the file's base name such as L0_CAT_3.
	// loadPackMenu replaces the map before filling it, and loadCategory skips the store while the
	// map is null.
	public static HashMap<String, ArrayList<String>> categoryCache;
	public static boolean showRateDialog;
	public static boolean externalMode;
	public static Bounds measureBounds = new Bounds();
	static Bounds textBounds = new Bounds();
	static Bounds glyphBounds = new Bounds();
	static Bounds labelBounds = new Bounds();
	static FloatBounds floatBoundsA = new FloatBounds();
	static FloatBounds floatBoundsB = new FloatBounds();
	static DecimalFormat decimalFormat = new DecimalFormat();
	// Enables the lives panel in draw() and the life-spending branch of the level tap.
	public static boolean livesEnabled = false;
	// Texts of the settings rows, filled by loadStrings from settings0 upward. The array has six
	// slots, so sceneLayer.itemCount must not exceed 6.
	public static String[] settingTexts = new String[6];
	public static boolean rateItEligible = true;
	public static int accentColor;

	// Built on the first touch by createFlingDetector. It acts only on flings, because every other
	// callback just returns.
	GestureDetector flingDetector;
	int listTop;
	int listBottom;
	// True after the social or quests tab was pressed. The next press on the packs tab switches
	// state back only while it is true.
	boolean tabChanged;
	int rowLeft;
	boolean gesturePending;
	int rowRight;
	boolean isLocked;
	// Offset added to a quest row's top to form the wrapped-text rectangle, read from the layout
	// file.
	int rowTopOffset;
	boolean readyFlag;
	// Bottom edge of the wrapped-text rectangle in drawQuestList, copied from questDoneRow.padding
	// in applyImageDefs.
	int rowBottom;
	int spinDirection;
	// Y offset within a pack row of the levelsCompleted number.
	int playedCountY;
	MenuItem[] menuItems;
	String soundLabel;
	// X of every level row, from the layout file. The colour bars and row images all start at it.
	int levelRowX;
	String musicLabel;
	int hudTop;
	String playText;
	// Font of the pack titles, which are drawn upper-cased in pack rows and on the level-mode
	// header card.
	StrokedText titleFont;
	StrokedText headerFont;
	public String rightValue;
	StrokedText labelFont;
	// Lower scroll limit of the tile panel. The snap-back on release moves the panel to it when it
	// was pulled past the bottom.
	int optionScrollMaxY;
	StrokedText valueFont;
	int optionScrollY;
	StrokedText buttonFont;
	int scaledWidth;
	public String menuText;
	StrokedText hintFont;
	public String headerText;
	StrokedText scoreFont;
	int titleX;
	StrokedText levelFont;
	int descY;
	public String infoText;
	StrokedText packFont;
	int bonusRows;
	public String dialogText;
	StrokedText infoFont;
	// Position of the done mark within a quest row. drawQuestList centres the mark by adding half
	// its width and height to these values.
	int doneMarkX;
	public String promoText;
	StrokedText menuFont;
	int nameX;
	String[] leftLabels;
	StrokedText dialogFont;
	int nameY;
	Locale locale;
	BounceScroller mainScroller;
	// Quest icon box within a row, together with iconHeight, iconX and iconY. drawQuestList draws
	// each quest's icon centred in it, and loadImages loads the icons at this size.
	int iconWidth;
	BounceScroller secondaryScroller;
	int iconHeight;
	BounceScroller hintScroller;
	int iconX;
	StrokedText bannerFont;
	int iconY;
	BounceScroller questScroller;
	int doneMarkY;
	private int touchState;
	int packDigits;
	StrokedText footerFont;
	int openMarkX;
	private int dragDistance;
	int[] tabMenuIds;
	StrokedText badgeFont;
	int openMarkY;
	StrokedText tabFont;
	int upLineHeight;
	// Extra height the reminder dot gains at the peak of its pulse, read from the reminderDot
	// record.
	int wobbleRangeY;
	// Number of row colours from the colour-bar record. Packs and levels pick their colour index
	// modulo this count.
	int colorCount;
	int barSpacing;
	// Greyscale matrix and filter built in applyImageDefs with saturation 0. The filter is
	// attached to strokePaint2, which draws the icons of open quests.
	ColorMatrix greyMatrix;
	int promoItemIndex;
	ColorMatrixColorFilter grayFilter;
	int layoutWidth;
	// Level count named in the level-requirement unlock message, from the layout file.
	int margin;
	int labelWidth;
	// Extra width at the peak of the more-games dot pulse. pulseRangeY adds the extra height.
	int pulseRangeX;
	int pulseRangeY;
	// Number of pack icon ids read from the layout file. iconIds has this length, and the layout
	// line holds that many image names.
	int tileCount;
	int packBorderColor;
	int darkAccentColor;
	int rowHeight;
	int columnWidth;
	int tabWidth;
	int tabHeight;
	long lastScrollTime;
	int buttonWidth;
	int buttonHeight;
	long lastHintTime;
	int panelWidth;
	int panelHeight;
	// Angle in degrees that drives the more-games dot pulse in drawMenu. It is wrapped to 0 to 360
	// before use.
	float pulseAngle;
	int headerHeight;
	// Scratch size shared by the more-games dot and the reminder dot pulses. Each frame recomputes
	// it just before drawing.
	float pulseHeight;
	int footerHeight;
	float pulseWidth;
	int arrowWidth;
	// Angle in degrees that drives the lives icon pulse. It grows by 3/35 degree per millisecond.
	float livesPulseAngle;
	int arrowHeight;
	// Base text size of the lives count, copied from the lives text record and scaled with the
	// icon each frame.
	float livesTextSize;
	// Progress of the life flight from 0 to 1. drawLifeFlight advances it in seconds, and it is
	// reset when the flight ends or is dropped.
	float flightProgress = 0.0F;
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
	Rect hitRect;
	Rect iconRect;
	Rect rowRect;
	Rect itemRect;
	RectF tileArea;
	RectF textArea;
	RectF panelArea;
	long startTime;
	boolean firstDraw;
	boolean firstUpdate;
	// Start of the current phase of the unlock message blink in drawUnlockMessage. In this class
	// only the constructor and drawUnlockMessage set it.
	long lastTouchTime;

	static {
		Color.rgb(164, 73, 245);
		Color.rgb(164, 73, 245);
		// The same colour as COLOR_TAB_PACKS.
		accentColor = Color.rgb(164, 73, 245);
	}

	// Allocates the layout records, opens the five preference files, builds the scrollers and
	// animators, restores the rate-prompt counters, and then loads quests and strings. It assigns
	// static handles such as shareTarget, prefs and the editors, so building a second PackScreen
	// rebinds them for all code in the class.
	PackScreen(Context context) {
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
		listBounds = new Rect();
		rowBounds = new Rect();
		menuIconArea = new Rect();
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
		resumeIcon = new Bounds();
		bannerRect = new Bounds();
		arrowLeft = new Bounds();
		arrowRight = new Bounds();
		buttonV = new Bounds();
		settingsButton = new Bounds();
		difficultyButton = new Bounds();
		backRect = new Bounds();
		leftPanel = new Bounds();
		rightPanel = new Bounds();
		shopButton = new Bounds();
		bottomPanel = new Bounds();
		livesPanel = new Bounds();
		livesIcon = new Bounds();
		packLockIcon = new Bounds();
		switchOn = new Bounds();
		switchOff = new Bounds();
		packsTabImage = new Bounds();
		packRowImage = new Bounds();
		arrowBox = new Bounds();
		packIconBox = new Bounds();
		rateNowButton = new Bounds();
		levelStarBar = new Bounds();
		levelRowImage = new Bounds();
		closingRowImage = new Bounds();
		socialTabImage = new Bounds();
		questDoneRow = new Bounds();
		questOpenRow = new Bounds();
		questBadge = new Bounds();
		questDoneMark = new Bounds();
		questOpenMark = new Bounds();
		questsTabImage = new Bounds();
		ratedButton = new Bounds();
		middleButton = new Bounds();
		rateThanksImage = new Bounds();
		adButton = new Bounds();
		adSlot = new Bounds();
		menuIcon = new Bounds();
		reminderDot = new Bounds();
		infoButton = new Bounds();
		moreGamesButton = new Bounds();
		settingsMenuButton = new Bounds();
		infoMenuButton = new Bounds();
		moreGamesDot = new Bounds();
		closeButtonImage = new Bounds();
		aboutButtonImage = new Bounds();
		helpButtonImage = new Bounds();
		listTabImage = new Bounds();
		optionTabImage = new Bounds();
		highlightFrame = new Bounds();
		gridTabImage = new Bounds();
		buttonW2 = new Bounds();
		buttonX2 = new Bounds();
		buttonY2 = new Bounds();
		buttonZ2 = new Bounds();
		buttonG = new Bounds();
		playButtonArea = new FloatBounds();
		rightPanelArea = new FloatBounds();
		shopButtonArea = new FloatBounds();
		bottomPanelArea = new FloatBounds();
		keyMargins = new FloatBounds();
		adMargins = new FloatBounds();
		tickCount = 0;
		dialogOpening = false;
		new WeightedPicker(context);
		questTexts = new HashMap<>();
		shareTarget = context;
		categoryInfo = new HashMap<>();
		// Each preference handle and its editor go into static fields, so the static loaders can
		// use them without an instance.
		packLockEditor = (packLockPrefs = context.getSharedPreferences("packLockPref", 0)).edit();
		achievedQuests = new ArrayList<>();
		// scorePref holds the rate-prompt keys, level fail counts, stars, played flags and the
		// more-games reminder time.
		prefsEditor2 = (prefs = context.getSharedPreferences("scorePref", 0)).edit();
		// wordPref caches the pack records and the per-language Packreaded flags.
		wordPrefsEditor = (wordPrefs = context.getSharedPreferences("wordPref", 0)).edit();
		questEditor = (questPrefs = context.getSharedPreferences("questPref", 0)).edit();
		(packPrefs = context.getSharedPreferences("packPurchaseDetails", 0)).edit();
		selectedOptionIndex = 0;
		// The screen opens on the packs tab.
		activePanelState = STATE_PACKS;
		menuStep = 1;
		currentPackIndex = 0;
		inputLocked = false;
		textPaint = new Paint();
		outlinePaint = new Paint();
		shadePaint = new Paint();
		shadowPaint = new Paint();
		fillPaint2 = new Paint();
		borderPaint = new Paint();
		strokePaint2 = new Paint();
		// There is one scroller each for the pack list, the tile panel, the quest list and the
		// level list. listScrollerBack drives the slide of the rate prompt.
		listScroller = new Scroller(context);
		optionScroller = new Scroller(context);
		questListScroller = new Scroller(context);
		levelScroller = new Scroller(context);
		listScrollerBack = new Scroller(context);
		animatingPage = false;
		sceneLayer = new SettingsMenu(context);
		menuIconAnimator = new BounceScroller(context);
		menuPanelAnimator = new BounceScroller(context);
		questPanel = new BounceScroller(context);
		(tabAnimator = new BounceScroller(context)).start(false);
		hintAnimator = new BounceScroller(context);
		tapRect = new Rect();
		listArea = new Rect();
		hitRect = new Rect();
		questsTabArea = new Rect();
		packsTabArea = new Rect();
		socialTabArea = new Rect();
		iconRect = new Rect();
		rowRect = new Rect();
		itemRect = new Rect();
		adRect = new RectF();
		bonusRect = new RectF();
		tileArea = new RectF();
		textArea = new RectF();
		panelArea = new RectF();
		animatingPage = false;
		gridRows = 2;
		rateItCount = 0;
		// The menu icon animator starts active and the tab animator inactive.
		menuIconAnimator.start(true);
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
			prefsEditor2.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
			prefsEditor2.commit();
		}
		// RATE_IT_COUNT and RATE_IT_CLICKED restore the prompt state. Once rateClicked is true,
		// shouldShowRateDialog returns false on every later call.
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
		// The stroke width is given in design units and converted with the vertical scale.
		strokePaint.setStrokeWidth(BitmapCache.toPixelYFloat(5.0F));
		strokePaint.setAntiAlias(true);
		dismissPending = false;
		// Two label fonts for the tab captions, filled by loadPackScreenLayout when hasTiles is
		// on. Slot 0 marks the active tab and slot 1 the others.
		labelFonts = new StrokedText[2];
		new ArrayList<>();
		loadQuests(context);
		// The quest text arrays are sized from the quests just read, so loadQuests must come
		// first.
		questTitles = new String[quests.length];
		questAchievedTexts = new String[quests.length];
		questDescTexts = new String[quests.length];
		// loadStrings needs the settings menu and the quests, so it runs last.
		loadStrings(context);
	}

	// Rebuilds the scrolling line from WeightedPicker.pickRandom(). A null list leaves the
	// previous tickerText and offsets unchanged. Entries with a null text are skipped.
	public static void buildScrollText() {
		List<WeightedItem> items = WeightedPicker.pickRandom();
		if (items != null) {
			String labelText = "";
			// Each entry that has text adds " * ", the text and a run of spaces, so all entries
			// run together as one long line.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).text != null)
					labelText += " * " + items.get(i).text + "          ";

			}
			tickerText = labelText;
			// The first copy starts at the right edge of the 320-unit design width, so a new line
			// scrolls in from off screen.
			tickerX = 320;
			// tickerFont must already be set, because it is not assigned in this class's
			// constructor. This is the x where the line ends plus the gap. For example, 500 design
			// units of text and a gap of 40 give 320 + 500 + 40 = 860.
			tickerSecondX = tickerX + BitmapCache.toDesignX(tickerFont.measureWidth(tickerText)) + tickerGap;
		}
	}

	// Recomputes totalBestScore, totalStarCount, totalCompletedLevels and each pack's
	// levelsCompleted from the loaded options, then saves the current pack's levelCount under its
	// maxlevels key. A level counts as completed only while its bestScore is above 1, and the
	// count stops at the first level that is not.
	public static void updateLevelTotals() {
		int leadingRun = 0, starTotal = 0, completedLevelCount = 0, unlockedScoreTotal = 0;
		for (int i = 0; i < packs.length; i++) {

			// A pack adds its totalScore to unlockedScoreTotal only when locked is false.
			// isAnyPackLocked looks for a pack with locked set.
			if (!packs[i].locked)
				unlockedScoreTotal += packs[i].totalScore;

			// counts the levels completed in a row from the first level of the pack
			for (int j = 0; j < packs[i].options.length && packs[i].options[j].bestScore > 1; j++) {
				completedLevelCount++;
				leadingRun++;
				// Each stars value is truncated separately, so ratings of 2.7 and 2.7 add 4, not 5.
				starTotal += (int) packs[i].options[j].stars;
			}
			// levelsCompleted holds this pack's leading run length. leadingRun is cleared so the next
			// pack starts from zero, while completedLevelCount keeps accumulating.
			packs[i].levelsCompleted = leadingRun;
			leadingRun = 0;
		}
		// packs must be non-empty and currentPackIndex in range, otherwise this index throws. The
		// stored value is the current pack's levelCount, keyed by the selected value from
		// SettingsMenu.
		packLockEditor.putInt(SettingsMenu.getSelectedValue() + "maxlevels" + getCurrentPackIndex(), packs[getCurrentPackIndex()].levelCount);
		packLockEditor.commit();
		totalBestScore = unlockedScoreTotal;
		totalStarCount = starTotal;
		totalCompletedLevels = completedLevelCount;
	}

	// Stores the number of inactive quests, not active ones. For example, 5 quests with 3
	// active gives 2.
	public static void updateQuestsLeft() {
		int achievedQuestCount = 0;
		for (int i = 0; i < quests.length; i++) {
			if (quests[i].achieved) {
				achievedQuestCount++;
			}
		}
		// The ticker line is rebuilt after every count, so each call also draws a fresh set of
		// entries from WeightedPicker.
		setQuestsLeft(quests.length - achievedQuestCount);
		buildScrollText();
	}

	public static void setCurrentLevel(int selectedLevel) {
		currentLevel = selectedLevel;
	}

	// The range is not checked, so callers must pass an index below packs.length.
	public static void setCurrentPackIndex(int selectedPackIndex) {
		currentPackIndex = selectedPackIndex;
	}

	// Takes STATE_PACKS, STATE_QUESTS or STATE_SOCIAL.
	public static void setActivePanelState(int state) {
		activePanelState = state;
	}

	public static int getCurrentLevel() {
		return currentLevel;
	}

	public static int getCurrentPackIndex() {
		return currentPackIndex;
	}

	public static int getActivePanelState() {
		return activePanelState;
	}

	public static int getTotalBestScore() {
		return totalBestScore;
	}

	public static int getTotalStarCount() {
		return totalStarCount;
	}

	public static int getQuestsLeft() {
		return questsLeft;
	}

	public static int getTotalCompletedLevels() {
		return totalCompletedLevels;
	}

	// Replaces every options array with fresh ItemOption objects sized to the pack's levelCount.
	// This discards any locked, bestScore or stars values already loaded, so it must come before
	// loadPackLocks and updateLevelTotals.
	public static void loadLevelFailCounts() {

		for (int i = 0; i < packs.length; i++) {

			// levelCount may already hold the saved maxlevels value, so the option count follows
			// it.
			packs[i].options = new ItemOption[packs[i].levelCount];

			for (int j = 0; j < packs[i].options.length; j++) {
				packs[i].options[j] = new ItemOption();

				// An unsaved level reads 0 failures.
				packs[i].options[j].failCount = prefs.getInt("LEVEL_FAILED_COUNT" + i + j, 0);

			}
		}
	}

	// Returns true if any pack has locked set. An empty packs array gives false.
	public static boolean isAnyPackLocked() {
		for (int i = 0; i < packs.length; i++)
			if (packs[i].locked)
				return true;
		return false;
	}

	// Same sequence as resetGame, plus requesting screen 1 and scroll mode 1 in GameView. shareTarget
	// must be set because it drives the reloads.
	public static void resetGameWithPacks() {
		setCurrentPackIndex(0);
		setCurrentLevel(0);
		GameView.setNextScene(1);
		GameView.requestScreen(1);
		GameView.setScrollMode(1);

		// Categories load first because loadPacks looks up each pack's subtitle in categoryInfo.
		loadCategoryInfo(shareTarget);
		loadPackMenu(shareTarget);

		// Star data is reloaded only when LevelScreen.timedMode is set.
		if (LevelScreen.timedMode) {
		    loadLevelStars();
		}

		// The quest count and the ticker are refreshed before the scroll limits are rebuilt from
		// the new pack count.
		updateQuestsLeft();
		buildScrollText();
		resetScrollPositions();
	}

	// Returns to the first level of the first pack and reloads categories and packs like
	// resetGameWithPacks. It asks GameView only for the next scene and leaves the current screen
	// and scroll mode as they are.
	public static void resetGame() {
		setCurrentPackIndex(0);
		setCurrentLevel(0);
		GameView.setNextScene(1);
		loadCategoryInfo(shareTarget);
		loadPackMenu(shareTarget);

		if (LevelScreen.timedMode) {
		    loadLevelStars();
		}

		updateQuestsLeft();
		buildScrollText();
		resetScrollPositions();
	}

	// Same as loadPackLocks but with SettingsMenu.getSelectedText() as the key prefix.
	// loadPackMenu uses this variant when tilesEnabled is off.
	public static void loadPackLocksAlt() {
		for (int i = 0; i < packs.length; i++) {
			// An unsaved pack falls back to its lockedAtStart field.
			packs[i].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "packLock" + i, packs[i].lockedAtStart);
			for (int j = 0; j < packs[i].options.length; j++) {
				// The first level of each pack defaults to unlocked and every later level to
				// locked, until a saved lockpack key says otherwise.
				if (j == 0)
					packs[i].options[j].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "lockpack" + i + "level" + j, false);
				else
					packs[i].options[j].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedText() + "lockpack" + i + "level" + j, true);
			}
		}
	}

	// Restores pack and level locks from packLockPrefs with getSelectedValue() as the key prefix,
	// the variant used while tilesEnabled is on. The options arrays must already be built by
	// loadLevelFailCounts.
	public static void loadPackLocks() {
		for (int i = 0; i < packs.length; i++) {
			packs[i].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "packLock" + i, packs[i].lockedAtStart);

			for (int j = 0; j < packs[i].options.length; j++) {
				if (j == 0)
					packs[i].options[j].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "lockpack" + i + "level" + j, false);
				else
					packs[i].options[j].locked = packLockPrefs.getBoolean(SettingsMenu.getSelectedValue() + "lockpack" + i + "level" + j, true);
			}
		}
	}

    // ======== Fields ========

    public static int activeScrollMode;
    private int fadedAlpha;

    // questsLeft holds the count set through setQuestsLeft, and activePanelState selects the tab
    // that draw() shows.
    public static int questsLeft, activePanelState;


    static FloatBounds sharedBounds = new FloatBounds();
    // listScrollY is the y of the first pack row, itemHeight the pack row height and cellHeight
    // the level row height, all in design units.
    static int listScrollY, itemHeight, cellHeight;
    // levelScrollY is the y of the first level row and levelBaseY its resting top. boardY is the y
    // of the pack header card in level mode, and questScrollY is the y of the first quest row.
    static int levelScrollY, boardY, levelBaseY, itemOffset, questScrollY;

    /*--------------------
    Scroller Variables
    --------------------*/
    public static BounceScroller menuIconAnimator, menuPanelAnimator;
    // levelScroller drives levelScrollY and questListScroller drives questScrollY. Each draw
    // method copies its scroller's y while the scroller runs.
    public static Scroller levelScroller, questListScroller;
    // Slide state of the title animation (1 = slide out, 2 = slide back)
    static int listState;

    // colorBarsEnabled draws rounded colour bars in place of the row images. bonusEnabled and
    // bonusAvailable choose which switch image the title animation shows, and either one enables
    // the bonus tap.
    public static boolean colorBarsEnabled, bonusEnabled, bonusAvailable;
    public static int bonusItemId;
    // Set by the level tap when lives remain. draw() drops it outside scroll mode 2.
    public static boolean lifeInFlight;

    // Indexes of quests passed to setQuestAchieved since the last accepted level tap, which clears
    // the list. Duplicates are kept.
    static List<Integer> achievedQuests;

    // rateClicked stops all further rate prompts, rateItPending forces the next prompt, and
    // dismissPending makes the reminder dot pulse.
    public static boolean rateClicked, rateItPending, dismissPending;
    // listTouched is set by the side menu buttons and listPending while the side menu is open;
    // either one makes the tap handler ignore taps. autoScrolling is true while the pack list
    // scrolls to a tapped pack.
    static boolean listTouched, listPending, autoScrolling;

    // prefs is the scorePref file and packPrefs the packPurchaseDetails file. gamePrefs holds the
    // best scores.
    public static SharedPreferences prefs, packPrefs;
    public static SharedPreferences.Editor packLockEditor, prefsEditor2;
    public static IGT_Preference gamePrefs;

    // Quests in the order of quest.txt. Index i matches the txt_quest_...i strings and the
    // QUEST_ACHIEVED i key.
    public static ButtonSpec2[] quests;

    // Quest texts by quest id
    static HashMap<String, String> questTexts;

    int langIndex, currentColorIndex;
    // End y of the life flight, set from the tapped y.
    int lifeTargetY;

    StrokedText closingRowFont;
    int questTouchY, panelIndex;
    PageView moreGamesView, ratedView;
    Bounds settingsMenuButton, levelStarBar, backRect, buttonL, menuIcon, buttonP, bannerRect,
            arrowLeft, arrowRight, buttonV, buttonX, buttonY, questDoneRow,
            adSlot, buttonD, lifeIcon, arrowBox;
    FloatBounds hudLeft, hudRight;
    int frameIndex;
    Paint fillPaint2, borderPaint, strokePaint2;
    // Tab hit areas in design units. applyImageDefs replaces them with copies of the loaded
    // rectangles and builds menuIconArea from menuIcon.
    Rect socialTabArea, questsTabArea, menuIconArea;
    // adRect is the free-life offer area, bonusRect the bonus switch area, and packHeaderArea the
    // header card that returns to the pack list when tapped.
    RectF adRect, bonusRect, packHeaderArea;
    // isDragging is set by pressing the packs or social tab and is consumed by a quests-tab tap,
    // which then slides the quest list in. listVisible lets the more-games dot pulse.
    boolean isDragging, listVisible;
    BounceScroller questPanel;
    // listBounds bounds the pack, quest and tile lists, and listArea bounds the level list, both
    // in design units.
    static Rect listArea, listBounds;

    // Restores each pack's pinned flag from packPrefs, and an unsaved key reads false. The key
    // prefix is the selected value with tilesEnabled on and the selected text otherwise, the same
    // split the lock loaders use.
    public static void loadPackPurchases() {
        for (int i = 0; i < packs.length; i++) {
            if (GameView.tilesEnabled)
                packs[i].pinned = packPrefs.getBoolean("SINGLE_PACK_PURCHASED_"
                        + SettingsMenu.getSelectedValue() + "pack" + i, false);
            else
                packs[i].pinned = packPrefs.getBoolean("SINGLE_PACK_PURCHASED_"
                        + SettingsMenu.getSelectedText() + "pack" + i, false);
        }
    }

    // ======== Data Loading ========

    public static void loadLevelProgress() {
        // One-time copy of the saved best scores into gamePrefs
        if (!gamePrefs.getBoolean(108, false, true)) {
            // Only the leading run of scored levels in each pack is passed on, because the first
            // unsaved level breaks the inner loop.
            int savedBest = 0;
            for (int packIndex = 0, packCount = packs.length; packIndex < packCount; packIndex++) {
                for (int levelIndex = 0, levelCount = packs[packIndex].options.length; levelIndex < levelCount; levelIndex++) {
                    if (GameView.tilesEnabled) {
                        savedBest = prefs.getInt(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex, 0);
                    } else {
                        savedBest = prefs.getInt(SettingsMenu.getSelectedText() + "pack" + packIndex + "level" + levelIndex, 0);
                    }
                    if (savedBest == 0) {
                        break;
                    } else {
                        if (GameView.tilesEnabled) {
                            gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex, savedBest, false);
                        } else {
                            gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + packIndex + "level" + levelIndex, savedBest, false);
                        }
                    }
                }
            }
        }

        // Marking key 108 true means the pass above runs only while the key still reads false.
        if (!gamePrefs.getBoolean(108, false, true)) {
            gamePrefs.setBoolean(108, true, false);
            gamePrefs.commitEditor();
        }
        for (int packIndex = 0, packCount = packs.length; packIndex < packCount; packIndex++) {
            for (int levelIndex = 0, levelCount = packs[packIndex].options.length; levelIndex < levelCount; levelIndex++) {
                if (GameView.tilesEnabled) {
                    packs[packIndex].options[levelIndex].bestScore = gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex, 0, false);
                    packs[packIndex].options[levelIndex].stars = prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex + "_Stars", 0);
                    packs[packIndex].options[levelIndex].played = prefs.getBoolean(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex + "_Played", false);
                } else {
                    packs[packIndex].options[levelIndex].bestScore = gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + packIndex + "level" + levelIndex, 0, false);
                    // Stars and the played flag use getSelectedValue in both branches, matching
                    // the keys onLevelCompleted writes. Only bestScore switches to
                    // getSelectedText.
                    packs[packIndex].options[levelIndex].stars = prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex + "_Stars", 0);
                    packs[packIndex].options[levelIndex].played = prefs.getBoolean(SettingsMenu.getSelectedValue() + "pack" + packIndex + "level" + levelIndex + "_Played", false);
                }
            }
            // totalScore is the plain sum of bestScore over all levels, scored or not.
            packs[packIndex].totalScore = sumCounts(packs[packIndex].options);
            // In timed mode the averages are left to loadLevelStars and computeLevelAverages.
            if (!LevelScreen.timedMode) {
                updatePackAverageStars(packIndex);
            }
        }

        // A pack whose levels are all open and whose last level has a score is selectable
        for (int i = 0, len = packs.length; i < len; i++) {
            for (int j = 0, len2 = packs[i].options.length; j < len2; j++) {
                // locked tracks the per-level lock that unlockNextLevel clears, so the first
                // locked level ends the check for this pack. This loop only ever sets selectable
                // and never clears it.
                if (packs[i].options[j].locked) {
                    break;
                }
                if (j == packs[i].options.length - 1) {
                    if (packs[i].options[j].bestScore > 0) {
                        packs[i].selectable = true;
                    }
                }
            }
        }
    }

    // Recomputes the lower scroll limits of the level, pack and quest lists with a 95-unit bottom
    // margin, stops any pack list motion and returns all lists to their tops. onTouch recomputes
    // the same limits with an 85-unit margin on every touch, so its values apply after the first
    // touch.
    public static void resetScrollPositions() {
        if (packs == null) return;
        // If the current pack index is out of range, the previous value is kept. For example,
        // design height 800, levelCount 20 and cellHeight 60 give 800 - 95 - 1200 = -495.
        if (getCurrentPackIndex() < packs.length)
            levelScrollMinY = BitmapCache.getDesignHeight() - 95
                    - packs[getCurrentPackIndex()].levelCount * cellHeight;
        // For example, design height 800, 10 packs and itemHeight 60 give 800 - 95 - 600 = 105.
        packScrollMinY = BitmapCache.getDesignHeight() - 95 - packs.length
                * itemHeight;
        questScrollMinY = BitmapCache.getDesignHeight() - 95 - quests.length
                * questRowHeight;
        // State 2 with a restart makes the menu icon bounce back into place, as closeList also
        // does.
        listState = 2;
        menuIconAnimator.start(true);
        listPending = false;
        if (!listScroller.isFinished()) {
            listScroller.forceFinished(true);
        }

        // The pack list and the pack header card start at listBounds.top, the level list at
        // listArea.top, and the quest list at listBounds.top.
        boardY = listScrollY = listBounds.top;
        levelScrollY = levelBaseY = listArea.top;
        itemOffset = questScrollY = listBounds.top;
    }

    // Closes the side menu (screen 5) the way it was opened, in reverse.
    public static void closeList() {
        listPending = false;
        // listClosed records that the side menu was closed, and clearing listPending lets taps
        // through again.
        listClosed = true;
        listState = 2;
        menuIconAnimator.start(true);
        menuPanelAnimator.start(true);
    }

    // Loads integer star counts from the star_pack keys into every level's stars, replacing the
    // float values from loadLevelProgress, and then refreshes the pack averages. The key prefix
    // stays empty unless the language row is enabled.
    public static void loadLevelStars() {
        String packValue = "";
        if (GameView.tilesEnabled) {
            // The selection prefix is added to the star keys only when languageEnabled is set.
            if (MenuItem.languageEnabled)
                packValue = SettingsMenu.getSelectedValue();
        } else {
            if (MenuItem.languageEnabled)
                packValue = SettingsMenu.getSelectedText();
        }

        for (int i = 0, len = packs.length; i < len; i++) {
            for (int j = 0, len2 = packs[i].options.length; j < len2; j++) {
                // A missing key gives 0 stars.
                int bestStars = prefs.getInt(
                        packValue + "star_pack" + i + "level" + j, 0);
                packs[i].options[j].stars = bestStars;
            }
        }
        computeLevelAverages();
    }

    // ======== Rate It Dialog ========

    private static boolean shouldShowRateDialog() {
        // Decides whether the rate prompt fires now. A click on rate or rated ends the prompts for
        // good. A pending request fires at once without counting. Otherwise the prompt fires once
        // waitDays days have passed since RATE_IT_SHOWN, and RATE_IT_COUNT goes up. Every true
        // result stores the current time, which restarts the wait.
        if (rateClicked)
            return false;
        if (rateItPending) {
            rateItPending = false;
            prefsEditor2.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
            prefsEditor2.commit();
            return true;
        }
        // After more than 5 prompts the wait grows to 3 days. For example, rateItCount 6 needs 3 *
        // 86,400,000 = 259,200,000 ms since the last prompt.
        int waitDays = rateItCount > 5 ? 3 : 2;
        rateItLastShown = prefs.getLong("RATE_IT_SHOWN", 0);
        if (System.currentTimeMillis() - rateItLastShown >= waitDays
                * 86400000L) {
            rateItCount++;
            prefsEditor2.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
            prefsEditor2.putInt("RATE_IT_COUNT", rateItCount);
            prefsEditor2.commit();
            return true;
        }
        return false;
    }

    // Starts a 2000 ms levelScroller scroll from topY, where the list's bottom sits on levelBaseY,
    // to a resting position. The target depends on how the list fits listArea, and one case starts
    // no scroll at all.
    public static void scrollToCurrentLevel() {
        int topY = levelBaseY - packs[getCurrentPackIndex()].levelCount
                * cellHeight;
        // Scrolling stops two rows above the current level, clamped at the first row. For example,
        // levelsCompleted 5 and cellHeight 60 end the scroll 180 pixels above levelBaseY.
        int startAt = packs[getCurrentPackIndex()].levelsCompleted - 2;
        if (startAt < 0)
            startAt = 0;
        // The distance simplifies to (levelCount - startAt) * cellHeight, so this scroll ends with
        // row startAt at levelBaseY.
        int distYpix = levelBaseY - startAt * cellHeight - topY;
        autoScrolling = false;
        // endPosition plus skipped * cellHeight is where the list's bottom lands after that
        // scroll.
        float endPosition = topY + distYpix
                + packs[getCurrentPackIndex()].levelsCompleted * cellHeight;
        int skipped = packs[getCurrentPackIndex()].levelCount - packs[getCurrentPackIndex()].levelsCompleted;
        // A list shorter than listArea scrolls all the way, so its first row rests at levelBaseY.
        if (packs[getCurrentPackIndex()].levelCount * cellHeight < listArea.height()) {
            topY = levelBaseY - packs[getCurrentPackIndex()].levelCount
                    * cellHeight;
            distYpix = levelBaseY - topY;
            levelScroller.startScroll(0, topY, 0, distYpix, 2000);
            return;
        }
        // Normal case, traced with levelBaseY 100, cellHeight 60, levelCount 20, levelsCompleted 5
        // and listArea 100 to 500. topY is -1100 and startAt 3, the scroll ends at -80, and the
        // bottom lands at 1120, which is below 500, so this branch runs.
        if (endPosition + skipped * cellHeight > listArea.bottom) {
            levelScroller.startScroll(0, topY, 0, distYpix, 2000);
            return;
        } else {
            // If the target would leave the bottom above listArea.bottom, the scroll instead stops
            // with the last row's bottom on listArea.bottom. With levelsCompleted 19 in the
            // example above, distYpix becomes 500 - 1200 + 1100 = 400 and the list ends at -700.
            if (packs[getCurrentPackIndex()].levelCount * cellHeight > listArea.height()
                    && endPosition + skipped * cellHeight < listArea.bottom) {
                topY = levelBaseY - packs[getCurrentPackIndex()].levelCount
                        * cellHeight;
                distYpix = listArea.bottom
                        - packs[getCurrentPackIndex()].levelCount * cellHeight
                        - topY;
                levelScroller.startScroll(0, topY, 0, distYpix, 2000);
                return;
            } else {
                // A bottom that lands exactly on listArea.bottom starts no scroll.
                return;
            }
        }
    }

    // ======== Level Selection ========

    public static void resetPackLocks() {
        // Clears the lock of every pack in memory and in packLockPrefs, committing once per pack.
        // Level locks are left alone.
        for (int i = 0, len = packs.length; i < len; i++) {
            packs[i].locked = false;
            if (GameView.tilesEnabled)
                packLockEditor.putBoolean(SettingsMenu.getSelectedValue()
                        + "packLock" + i, false);
            else
                packLockEditor.putBoolean(SettingsMenu.getSelectedText()
                        + "packLock" + i, false);
            packLockEditor.commit();
        }
    }

    // Unlocks the level after currentLevel in the current pack, both in packLockPrefs and in
    // memory. Nothing happens on the last level: with levelCount 20 and currentLevel 19 the test
    // 19 < 19 fails.
    public static void unlockNextLevel() {
        if (getCurrentLevel() < packs[getCurrentPackIndex()].levelCount - 1) {
            if (GameView.tilesEnabled)
                packLockEditor.putBoolean(SettingsMenu.getSelectedValue()
                                + "lockpack" + getCurrentPackIndex() + "level"
                                + (getCurrentLevel() + 1),
                        false);
            else
                packLockEditor.putBoolean(SettingsMenu.getSelectedText()
                                + "lockpack" + getCurrentPackIndex() + "level"
                                + (getCurrentLevel() + 1),
                        false);
            packLockEditor.commit();
            packs[getCurrentPackIndex()].options[getCurrentLevel() + 1].locked = false;
        }
    }

    public static void setQuestsLeft(int count) {
        questsLeft = count;
    }

    // Builds the single-tap handler. A tap runs through every area check in order. Only the muted
    // state, the menu icon, an empty quest list and quest taps outside the rows return early, so
    // one tap can trigger several overlapping areas.
    private void initTapDetector(Context context) {
        tapDetector = new TapGestureDetector(context,
                new TapGestureDetector.OnTapListener() {
                    @Override
                    public void onSingleTapUp(MotionEvent event) {
                        // Touch coordinates are converted to design units to match the stored
                        // areas.
                        int touchX = (int) BitmapCache.toDesignX(event.getX());
                        int touchY = (int) BitmapCache.toDesignY(event.getY());
                        // listTouched and listPending mute the whole handler, so no tap reaches
                        // the screen while the side menu is open or after one of its buttons was
                        // used.
                        if (listTouched || listPending) {
                            return;
                        }
                        // The menu icon starts the slide-out. listState becomes 1 with both
                        // animators restarted non-looping, and GameView switches to screen 5,
                        // whose buttons touch() serves while listPending is set.
                        if (PackScreen.this.menuIconArea.contains(touchX, touchY)) {
                            listPending = true;
                            PackScreen.this.listVisible = true;
                            dismissPending = false;
                            listState = 1;
                            menuIconAnimator.start(false);
                            menuPanelAnimator.start(false);
                            GameView.requestScreen(5);
                            SoundManager.play(PageView.soundId, 2);
                            return;
                        }
                        // The flag set here is consumed by a quests-tab tap in the same or a later
                        // tap.
                        if (PackScreen.this.socialTabArea.contains(touchX, touchY)) {
                            PackScreen.this.isDragging = true;
                        }
                        // The free-life offer sets GameView.inputLocked, not this class's
                        // inputLocked, and asks for a reward video to be cached.
                        if (PackScreen.this.adRect.contains(touchX, touchY)) {
                            LivesCounter.resetParticles(false);
                            GameView.inputLocked = true;
                            IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                            GameView.freeLifeOfferShown = true;
                            SoundManager.play(PageView.soundId, 2);
                        }
                        // With isDragging set, the quest list slides in from above. For example,
                        // questScrollY 120, 5 quests and questRowHeight 80 give a limit of -280
                        // and a 400-unit scroll back to 120 over 1500 ms.
                        if (PackScreen.this.questsTabArea.contains(touchX, touchY)) {
                            activePanelState = STATE_QUESTS;
                            GameView.setScrollMode(3);
                            if (PackScreen.this.isDragging) {
                                int limit = questScrollY - quests.length * questRowHeight;
                                questListScroller.startScroll(0, limit, 0, questScrollY - limit, 1500);
                                PackScreen.this.isDragging = false;
                            }
                        }
                        // The bonus area responds only while one of the bonus flags is on.
                        if (bonusAvailable || bonusEnabled) {
                            if (PackScreen.this.bonusRect.contains(touchX, touchY)) {
                                bonusOpened = true;
                                SoundManager.play(PageView.soundId, 2);
                                SoundManager.play(bonusItemId, 1);
                            }
                        }
                        // Quest rows answer only on the quests tab and inside listBounds.
                        if (activePanelState == STATE_QUESTS && listBounds.contains(touchX, touchY)) {
                            if (quests.length == 0) {
                                return;
                            }
                            // For example, questScrollY 200, questRowHeight 80 and touchY 370 give row
                            // 2. A touch above questScrollY is ignored, also one up to 79 pixels
                            // above it, which integer division rounds to row 0.
                            int questIndex = (touchY - questScrollY) / questRowHeight;
                            if (questIndex > quests.length - 1) {
                                return;
                            }
                            if (touchY - questScrollY < 0) {
                                return;
                            }
                            // Without colour bars every row shows its banner. With colour bars a
                            // row shows it only when the selected settings value parses to 0, and
                            // a non-numeric value throws.
                            if (!colorBarsEnabled) {
                                if (quests[questIndex].achieved) {
                                    MessageBanner.show(quests[questIndex].achievedText, 2500);
                                } else {
                                    MessageBanner.show(quests[questIndex].description, 2500);
                                }
                            } else if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 0) {
                                if (quests[questIndex].achieved) {
                                    MessageBanner.show(quests[questIndex].achievedText, 2500);
                                } else {
                                    MessageBanner.show(quests[questIndex].description, 2500);
                                }
                            }
                        }
                        // Scroll mode 2 is the level list and mode 1 the pack list. Other modes
                        // ignore the tap here.
                        switch (activeScrollMode) {
                            case 2:
                                if (livesEnabled) {
                                    // While lifeInFlight is true the life icon is in flight, so
                                    // further board taps are ignored.
                                    if (!lifeInFlight) {
                                        if (listArea.contains(touchX, touchY)) {
                                            if (PackScreen.this.handleLevelTap(event)) {
                                                if (achievedQuests != null) {
                                                    achievedQuests.clear();
                                                }
                                                // With no lives left, the tap opens the free-life
                                                // offer instead of starting the flight.
                                                if (LivesCounter.currentLives() <= 0) {
                                                    GameView.inputLocked = true;
                                                    GameView.freeLifeOfferShown = true;
                                                    IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                                                } else {
                                                    // This is the end y of the flight drawn by
                                                    // drawLifeFlight.
                                                    PackScreen.this.lifeTargetY = touchY - PackScreen.this.livesIcon.padding / 2;
                                                    lifeInFlight = true;
                                                }
                                                // The count is read before the flight spends its
                                                // life, so starting the flight on the last life also
                                                // prepares a reward video.
                                                if (LivesCounter.currentLives() <= 1) {
                                                    IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                                                }
                                            }
                                        } else if (PackScreen.this.packHeaderArea.contains(touchX, touchY)) {
                                            activePanelState = STATE_PACKS;
                                            activeScrollMode = 1;
                                            SoundManager.play(PageView.soundId, 2);
                                        }
                                    }
                                } else {
                                    if (listArea.contains(touchX, touchY)) // inside board area
                                    {
                                        if (PackScreen.this.handleLevelTap(event)) {
                                            if (achievedQuests != null) {
                                                achievedQuests.clear();
                                            }
                                            // Without lives the level starts at once with next
                                            // scene 2 and screen 3, the same pair drawLifeFlight
                                            // requests when a flight ends.
                                            GameView.nextScene = 2;
                                            GameView.requestScreen(3);
                                            SoundManager.play(PageView.soundId, 2);
                                        }
                                    } else if (PackScreen.this.packHeaderArea.contains(touchX, touchY)) {
                                        // Tapping the pack header card leaves the level list and
                                        // returns to the pack list.
                                        activePanelState = STATE_PACKS;
                                        activeScrollMode = 1;
                                        SoundManager.play(PageView.soundId, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (listBounds.contains(touchX, touchY)) {
                                    if (PackScreen.this.handlePackTap(event)) {
                                        // jump is the display row of the tapped pack. With swiping
                                        // on, pack p sits in row (p + 1) mod packs.length, the
                                        // inverse of drawPackList's packSlot rule.
                                        int jump = getCurrentPackIndex();
                                        if (GameView.swipeEnabled) {
                                            jump++;
                                            jump %= packs.length;
                                        }
                                        // targetY is the distance from the tapped row to boardY,
                                        // and the scroll moves by minus that. For example,
                                        // listScrollY 100, boardY 100, jump 3 and itemHeight 60
                                        // give targetY 180, so the list ends at -80 and row 3
                                        // rests at 100.
                                        int targetY = listScrollY + jump * itemHeight - boardY;
                                        if (!listScroller.isFinished()) {
                                            listScroller.forceFinished(true);
                                        }
                                        listScroller.startScroll(0, listScrollY, 0,
                                                targetY * -1, 1000);
                                        // drawPackList watches for this scroll to end on an
                                        // unlocked pack and then switches to the level list.
                                        autoScrolling = true;
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    // ======== Animations ========

    private void drawLifeFlight(Canvas canvas) {
        // Frame time in seconds, so the flight lasts about one second whatever the frame rate. At
        // 60 frames per second each step adds about 0.017.
        float delta = PageAnimator.getFrameDelta() / 1000.0f;
        // Quadratic Bezier path from the icon's position to its target
        final float v = flightProgress;
        final float omv = 1.0f - v;
        final float startPos = livesIcon.top;
        final float cpos = 280;
        final float endPos = 142;
        // This is a quadratic Bezier in v, which runs from 0 to 1. At v = 0.5, x is 0.25 * start +
        // 0.5 * 280 + 0.25 * 142. x starts from livesIcon.top, and y starts from livesIcon.right and
        // ends at lifeTargetY.
        final float xPos = omv * omv * startPos + 2.0f * omv * v * cpos + v
                * v * endPos;
        final float ystartPos = livesIcon.right;
        final float ycpos = 140;
        final float yendPos = lifeTargetY;
        final float yPos = omv * omv * ystartPos + 2.0f * omv * v * ycpos + v
                * v * yendPos;
        // The icon is drawn at livesIcon's width and height, taken from bottom and padding.
        BitmapCache.drawImageAt(canvas, livesIcon.left, xPos, yPos,
                livesIcon.bottom, livesIcon.padding, true);
        flightProgress += delta;
        // At the end one life is spent and the level scene starts. Clearing lifeInFlight lets board
        // taps through again.
        if (flightProgress >= 1.0f) {
            flightProgress = 0;
            lifeInFlight = false;
            LivesCounter.consumeLife(1);
            GameView.nextScene = 2;
            GameView.requestScreen(3);
        }
    }

    // Parses assets/quest.txt into quests and fills questTexts with each quest's description,
    // keyed by quest id. The finally block always builds the array from the list, so a read error
    // keeps the quests parsed before it. questTexts must already exist, which is why the
    // constructor creates it before calling this.
    public static void loadQuests(final Context context) {
        final String separator = new String("~");
        final List<ButtonSpec2> questList = new ArrayList<ButtonSpec2>();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream;
            InputStreamReader inputStreamReader;
            BufferedReader bufferedReader;
            inputStream = assetManager.open("quest.txt");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String reference = bufferedReader.readLine();
                if (reference == null || reference.trim().length() != 0
                        && !reference.startsWith("//")) {
                    // A null line ends the read. A blank or // line takes the else branch and is
                    // skipped.
                    if (reference == null)
                        break;
                    String[] segments = reference.split(separator);
                    ButtonSpec2 button = new ButtonSpec2();
                    // A first line with fewer than four fields throws
                    // ArrayIndexOutOfBoundsException.
                    button.id = segments[0];
                    button.title = segments[1];
                    button.description = segments[2];
                    button.achievedText = segments[3];
                    questTexts.put(segments[0], segments[2]);
                    // Each quest spans two data lines. The first holds
                    // id~title~description~achievedText. The next non-blank, non-comment line holds a
                    // drawable file name and four padding floats.
                    do {
                        reference = bufferedReader.readLine();
                    } while (reference != null
                            && (reference.trim().length() == 0 || reference
                            .startsWith("//")));
                    segments = reference.split(separator);
                    // The drawable name is the file name up to its first '.', and a name without a
                    // '.' makes substring throw.
                    button.left = context.getResources().getIdentifier(
                            segments[0].substring(0, segments[0].indexOf('.')),
                            "drawable", context.getPackageName());
                    // These four floats are the icon's source rectangle, used by drawQuestList and
                    // loadImages.
                    button.padding.left = Float.parseFloat(segments[1]);
                    button.padding.top = Float.parseFloat(segments[2]);
                    button.padding.right = Float.parseFloat(segments[3]);
                    button.padding.bottom = Float.parseFloat(segments[4]);
                    questList.add(button);
                    continue;
                } else
                    continue;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            quests = new ButtonSpec2[questList.size()];
            questList.toArray(quests);
        }
    }

    // Switches the app locale to the code for langIndex and then reloads all strings. langIndex is
    // reread from the lang_index resource inside loadStrings, so the code used here comes from the
    // previous load.
    public void applyLanguage(Context context) {
        String lang = languageCode(langIndex);
        if (lang.equalsIgnoreCase(""))
            return;
        locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updating the resource configuration makes the following getString calls in loadStrings
        // return texts in the new language.
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
        loadStrings(context);
        clearState();
    }


	public static String shareButtonText, skipButtonText, tapForMeaningText, rateUsText, rateNowText, removeAdsText1, removeAdsText2;
	static String scoreCaption, levelUpText;
	public static String levelCaption, tapToPlayText, quitGameText, wordListTitle, tapToContinueText, achievementsText, updateAvailText,
	bonusAchievedText, updateText, likeText, rateExpText, inviteFriendsText, greetText, greet1Text;
	public static String greet2Text, hintText3;
	public static String[] questTitles, questAchievedTexts, questDescTexts;
	static Bounds helpAboutPanel = new Bounds();
	public static String[] storyTexts = new String[9];

	String playButtonText, gamesButtonText, helpButtonText, aboutButtonText;
	// Banner texts. lockedMessage is used with altTheme, lockedText together with
	// lockedMessageTemplate and its pname placeholder otherwise, and hintText for locked levels
	// and the extra rows.
	public String lockedMessage, hintText, lockedText, lockedMessageTemplate, moreLevels1Text, moreLevels2Text, leftLabel, centerLabel, questsText;
	String[] langFlagTexts;
	private int iterationCount;
	private int headerRight;
	int pacX, pacY;
	PageView headerView, helpAboutCloseView, helpView, aboutView;
	float backgroundStartX = 0.0f;
	private float backgroundStartY = 0.0f;
	Bounds rightPanel, buttonA, closeButtonImage, helpButtonImage, panelRect;
	int bgIndex;
	// Settings menu that receives the trailing records of the layout file. Its itemCount sizes the
	// settings strings.
	SettingsMenu sceneLayer;

	// Loads the localized UI texts by resource name; some are only looked up and not kept.
	void loadStrings(Context context)
	{
		// There is one flag text per tile, so GameView.tileCount must be set before this runs.
		langFlagTexts = new String[GameView.tileCount] ;
		int langIndexId = context.getResources().getIdentifier("lang_index", "string", context.getPackageName());
		// getIdentifier returns 0 for a missing name and getString(0) then throws, so every name
		// looked up here must exist in the string resources.
		langIndex = Integer.parseInt(context.getResources().getString(langIndexId));


		int appNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		context.getResources().getString(appNameId);
		
		int fbFirstLevelTitleId = context.getResources().getIdentifier("str_FbFirstLevelTitle", "string", context.getPackageName());
		context.getResources().getString(fbFirstLevelTitleId);	
		
		int fbFirstLevelCaptionId = context.getResources().getIdentifier("str_FBFirstLevelCaption", "string", context.getPackageName());
		context.getResources().getString(fbFirstLevelCaptionId);
		int newAchievementId = context.getResources().getIdentifier("str_NewAcheivement", "string", context.getPackageName());
		context.getResources().getString(newAchievementId);
		
		int clickToPlayId = context.getResources().getIdentifier("click_to_play", "string", context.getPackageName());
		context.getResources().getString(clickToPlayId);			
		
		int fbFirstLevelDescId = context.getResources().getIdentifier("str_FbFirstLevelDesc", "string", context.getPackageName());
		context.getResources().getString(fbFirstLevelDescId);			
		
		int fbLevelAchieveTitleId = context.getResources().getIdentifier("str_FBLevelAchieveTitle", "string", context.getPackageName());
		context.getResources().getString(fbLevelAchieveTitleId);						
		
		int fbTotalAchieveTitleId = context.getResources().getIdentifier("str_FBTotalAchieveTitle", "string", context.getPackageName());
		context.getResources().getString(fbTotalAchieveTitleId);
		int fbLevelAchieveDescId = context.getResources().getIdentifier("str_FBLevelAchieveDesc", "string", context.getPackageName());
		context.getResources().getString(fbLevelAchieveDescId);			
		
		int fbTotalAchieveDescId = context.getResources().getIdentifier("str_FBTotalAchieveDesc", "string", context.getPackageName());
		context.getResources().getString(fbTotalAchieveDescId);			
		
		int playButtonId = context.getResources().getIdentifier("btn_play", "string", context.getPackageName());
		this.playButtonText = context.getResources().getString(playButtonId);
		
		int postScoreOnFb1Id = context.getResources().getIdentifier("txt_postScoreOnFb1", "string", context.getPackageName());
		context.getResources().getString(postScoreOnFb1Id);			
		
		int postScoreOnFb2Id = context.getResources().getIdentifier("txt_postScoreOnFb2", "string", context.getPackageName());
		context.getResources().getString(postScoreOnFb2Id);													
		
		int updateTxtId = context.getResources().getIdentifier("txt_update", "string", context.getPackageName());
		updateText = context.getResources().getString(updateTxtId);
		
		int restoreTxtId = context.getResources().getIdentifier("txt_restore", "string", context.getPackageName());
		context.getResources().getString(restoreTxtId);
		
		
		int rateExpTxtId = context.getResources().getIdentifier("txt_RateExp", "string", context.getPackageName());
		rateExpText = context.getResources().getString(rateExpTxtId);
		
		int likeTxtId = context.getResources().getIdentifier("txt_Like", "string", context.getPackageName());
		likeText = context.getResources().getString(likeTxtId);
		
		int inviteFriendsTxtId = context.getResources().getIdentifier("txt_InviteFriends", "string", context.getPackageName());
		inviteFriendsText = context.getResources().getString(inviteFriendsTxtId);
		
		int greetTxtId = context.getResources().getIdentifier("txt_Greet", "string", context.getPackageName());
		greetText = context.getResources().getString(greetTxtId);
		
		greetTxtId = context.getResources().getIdentifier("txt_Greet1", "string", context.getPackageName());
		greet1Text = context.getResources().getString(greetTxtId);

		greetTxtId = context.getResources().getIdentifier("txt_Greet2", "string", context.getPackageName());
		greet2Text = context.getResources().getString(greetTxtId);							
		
		greetTxtId = context.getResources().getIdentifier("txt_hint", "string", context.getPackageName());
		hintText3 = context.getResources().getString(greetTxtId);
		
		int shareGameId = context.getResources().getIdentifier("shareGame", "string", context.getPackageName());
		context.getResources().getString(shareGameId);
		
		int connectId = context.getResources().getIdentifier("btn_connect", "string", context.getPackageName());
		context.getResources().getString(connectId);					
		
		int shareId = context.getResources().getIdentifier("btn_share", "string", context.getPackageName());
		shareButtonText = context.getResources().getString(shareId);
		
		int buttonId = context.getResources().getIdentifier("btn_games", "string", context.getPackageName());
		gamesButtonText = context.getResources().getString(buttonId);
		
		int inviteId = context.getResources().getIdentifier("btn_invite", "string", context.getPackageName());
		context.getResources().getString(inviteId);
		
		int connectFbTxtId = context.getResources().getIdentifier("connectFbText1", "string", context.getPackageName());
		context.getResources().getString(connectFbTxtId);
		connectFbTxtId = context.getResources().getIdentifier("connectFbText2", "string", context.getPackageName());
		context.getResources().getString(connectFbTxtId);	
		
		int removeAdsTxtId = context.getResources().getIdentifier("RemoveAdsText1", "string", context.getPackageName());
		removeAdsText1 = context.getResources().getString(removeAdsTxtId);		
		removeAdsTxtId = context.getResources().getIdentifier("RemoveAdsText2", "string", context.getPackageName());
		removeAdsText2 = context.getResources().getString(removeAdsTxtId);		
		

		int scoreTxtId = context.getResources().getIdentifier("score_txt", "string", context.getPackageName());
		scoreCaption = context.getResources().getString(scoreTxtId);		

		int levelUpTextId = context.getResources().getIdentifier("levelup_txt", "string", context.getPackageName());
		levelUpText = context.getResources().getString(levelUpTextId);
		
		int levelTextId = context.getResources().getIdentifier("level_txt", "string", context.getPackageName());
		levelCaption = context.getResources().getString(levelTextId);
		
		
		int tapToPlayId = context.getResources().getIdentifier("tap_to_play_txt", "string", context.getPackageName());
		tapToPlayText = context.getResources().getString(tapToPlayId);
		
		int quitGameId = context.getResources().getIdentifier("quit_game_txt", "string", context.getPackageName());
		quitGameText = context.getResources().getString(quitGameId);
		
		int getBonusId = context.getResources().getIdentifier("get_bonus_txt", "string", context.getPackageName());
		wordListTitle = context.getResources().getString(getBonusId);
		
		int tapToContinueId = context.getResources().getIdentifier("tap_to_continue_txt", "string", context.getPackageName());
		tapToContinueText = context.getResources().getString(tapToContinueId);
		
		int aboutButtonId = context.getResources().getIdentifier("btn_about", "string", context.getPackageName());
		aboutButtonText = context.getResources().getString(aboutButtonId);

		int helpButtonId = context.getResources().getIdentifier("btn_help", "string", context.getPackageName());
		helpButtonText = context.getResources().getString(helpButtonId);		

		int meTxtId = context.getResources().getIdentifier("txt_me", "string", context.getPackageName());
		context.getResources().getString(meTxtId);		
		
		int skipButtonId = context.getResources().getIdentifier("btn_skip", "string", context.getPackageName());
		skipButtonText = context.getResources().getString(skipButtonId);			

		int tapForMeaningId = context.getResources().getIdentifier("txt_tap_for_meaning", "string", context.getPackageName());
		tapForMeaningText = context.getResources().getString(tapForMeaningId);						
		
		int rateUsId = context.getResources().getIdentifier("RateUs", "string", context.getPackageName());
		rateUsText = context.getResources().getString(rateUsId);
		
		int rateDoneId = context.getResources().getIdentifier("RatedAlready", "string", context.getPackageName());
		context.getResources().getString(rateDoneId);		
		
		int rateNowId = context.getResources().getIdentifier("RateNow", "string", context.getPackageName());
		rateNowText = context.getResources().getString(rateNowId);		
		
		int storyId = context.getResources().getIdentifier("StoryIF1", "string", context.getPackageName());
		context.getResources().getString(storyId);
		storyId = context.getResources().getIdentifier("StoryIF2", "string", context.getPackageName());
		context.getResources().getString(storyId);
		
		int leftId = context.getResources().getIdentifier("txt_Packs", "string", context.getPackageName());
		leftLabel = context.getResources().getString(leftId);
		
		int questsId = context.getResources().getIdentifier("txt_Quests", "string", context.getPackageName());
		questsText = context.getResources().getString(questsId);
		
		int centerId = context.getResources().getIdentifier("txt_Social", "string", context.getPackageName());
		centerLabel = context.getResources().getString(centerId);		

		int achievementId = context.getResources().getIdentifier("txt_Achivements", "string", context.getPackageName());
		achievementsText = context.getResources().getString(achievementId);
		
		int updateAvailTxtId = context.getResources().getIdentifier("txt_updateAvail", "string", context.getPackageName());
		updateAvailText = context.getResources().getString(updateAvailTxtId);		
		
		int restoreDescId = context.getResources().getIdentifier("txt_restoreDesc", "string", context.getPackageName());
		context.getResources().getString(restoreDescId);

		int lockedMsgId = context.getResources().getIdentifier("txt_UnlockPackToast", "string", context.getPackageName());
		lockedMessage = context.getResources().getString(lockedMsgId);		
		
		lockedMsgId = context.getResources().getIdentifier("txt_UnlockLevelToast", "string", context.getPackageName());
		hintText = context.getResources().getString(lockedMsgId);		
		
		lockedMsgId = context.getResources().getIdentifier("txt_UnlockPackToastByLevels1", "string", context.getPackageName());
		lockedText = context.getResources().getString(lockedMsgId);		
		
		lockedMsgId = context.getResources().getIdentifier("txt_UnlockPackToastByLevels2", "string", context.getPackageName());
		lockedMessageTemplate = context.getResources().getString(lockedMsgId);			
		
		lockedMsgId = context.getResources().getIdentifier("txt_MoreLevels1", "string", context.getPackageName());
		moreLevels1Text = context.getResources().getString(lockedMsgId);								
		
		lockedMsgId = context.getResources().getIdentifier("txt_MoreLevels2", "string", context.getPackageName());
		moreLevels2Text = context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_beaten", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_acceptedFriends", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		
		lockedMsgId  = context.getResources().getIdentifier("txt_acceptedRequest", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_BonusAchived", "string", context.getPackageName());
		bonusAchievedText = context.getResources().getString(lockedMsgId);										
		
		// Settings strings are named settings0, settings1 and so on, one per settings item.
		for (int index = 0; index < sceneLayer.itemCount; index++)
		{
			int id = context.getResources().getIdentifier("settings"+index, "string", context.getPackageName());
			settingTexts[index]= new String();
			settingTexts[index] = context.getResources().getString(id);
		}
		
		// The quest text arrays were sized in the constructor from quests.length, so quests must
		// keep its length between the constructor and any later applyLanguage.
		for (int index = 0; index < PackScreen.quests.length; index++)
		{
			int id = context.getResources().getIdentifier("txt_quest_Title"+index, "string", context.getPackageName());
			questTitles[index]= new String();
			questTitles[index] = context.getResources().getString(id);
		}	
		
		for (int index = 0; index < PackScreen.quests.length; index++)
		{
			int id = context.getResources().getIdentifier("txt_quest_Achieved"+index, "string", context.getPackageName());
			questAchievedTexts[index]= new String();
			questAchievedTexts[index] = context.getResources().getString(id);
		}		

		for (int index = 0; index < PackScreen.quests.length; index++)
		{
			int id = context.getResources().getIdentifier("txt_quest_Desc"+index, "string", context.getPackageName());
			questDescTexts[index]= new String();
			questDescTexts[index] = context.getResources().getString(id);
		}		
		
		// Story0 to Story8 fill the nine storyTexts slots.
		for (int index = 0; index < 9; index++)
		{
			int id = context.getResources().getIdentifier("Story"+index, "string", context.getPackageName());
			storyTexts[index]= new String();
			storyTexts[index] = context.getResources().getString(id);
		}			
		
		for (int index = 0; index < GameView.tileCount; index++)
		{
			int id = context.getResources().getIdentifier("langFlagText"+index, "string", context.getPackageName());
			langFlagTexts[index]= new String();
			langFlagTexts[index] = context.getResources().getString(id);
		}					
		
		// This loop must run after the three quest loops because it copies their results. For each
		// index, the quest takes its title, achieved text and description from them.
		for (int index = 0; index < PackScreen.quests.length; index++)
		{
			quests[index].title = PackScreen.questTitles[index];
			quests[index].achievedText = PackScreen.questAchievedTexts[index];
			quests[index].description = PackScreen.questDescTexts[index];
		}
	}
	
	// Builds the three clickable page views from closeButtonImage, aboutButtonImage and
	// helpButtonImage, and those bounds must be set before this call. buildScrollText runs only
	// after all three views exist.
	public void setupButtons(Context context)
	{		
		// Loads the nine-patch panel image that drawHelpAbout draws when colour bars are off.
		NinePatchCache.load(helpAboutPanel.left);
		helpAboutCloseView = new PageView(context, closeButtonImage.left, 0);
		helpAboutCloseView.setEnabled(true);
		helpAboutCloseView.layoutImage(closeButtonImage.top, closeButtonImage.right, closeButtonImage.bottom, closeButtonImage.padding);  
		helpAboutCloseView.setClickListener(new OnPageClickListener() 
				{
		    @Override
		    public void onPageClick(PageView p) 
		    {
	    		// Tapping this view only calls showInterstitial and requests no other screen.
	    		showInterstitial();
		    }
		});
		// The about and help buttons get their geometry here, but drawHelpAbout sets their bounds
		// again every frame to match the selected layout.
		aboutView = new PageView(context, aboutButtonImage.left, 0);
		aboutView.setEnabled(true);
		aboutView.setBounds(aboutButtonImage.top, aboutButtonImage.right, aboutButtonImage.bottom, aboutButtonImage.padding);
		aboutView.setClickListener(new OnPageClickListener() 
		{
	    	@Override
	    	public void onPageClick(PageView p) 
	    	{
	    		// Screen 7 pairs with creditsPage here, and screen 8 below pairs with helpPage.
	    		// In both handlers the screen is requested before the bitmap load is.
	    		GameView.requestScreen(7);
	    		BitmapCache.loadBitmap(BoardScreen.creditsPage.left, BoardScreen.creditsPage.bottom, BoardScreen.creditsPage.padding, true);
	    	}
		});

		helpView = new PageView(context, helpButtonImage.left, 0);
		helpView.setEnabled(true);
		helpView.setBounds(helpButtonImage.top, helpButtonImage.right, helpButtonImage.bottom, helpButtonImage.padding);
		helpView.setClickListener(new OnPageClickListener() 
		{
	    	@Override
	    	public void onPageClick(PageView p) 
	    	{
	    		GameView.requestScreen(8);
	    		BitmapCache.loadBitmap(BoardScreen.helpPage.left, BoardScreen.helpPage.bottom, BoardScreen.helpPage.padding, true);
	    	}
		});
		buildScrollText();
		
	}


	public static HashMap<String, String> categoryInfo;
	// Ticker line built by buildScrollText. drawTicker draws nothing while it is null or empty.
	static String tickerText;
	// Number of greyed extra rows shown after a pack's levels when the extra rows are enabled.
	public static int extraRowCount;
	static int scrollLimit;
	// Scroller whose x slides the rate prompt panel in, started by onLevelCompleted and read by
	// drawOverlay.
	static Scroller listScrollerBack;
	public static int animatedColor2;
	static ValueAnimator colorAnimator;
	public static SharedPreferences.Editor wordPrefsEditor;
	// Star bar image and placement in a pack row. Level rows also use its width for the filled
	// part.
	static Bounds packStarBar = new Bounds();
	static FloatBounds barFloatBounds = new FloatBounds();
	static FloatBounds barFrameRegion = new FloatBounds();
	public static boolean firstShow = true;

	int valueX;
	int valueY;
	int titleY;
	int indexX;
	int indexY;
	// Row colours from the colour-bar record, indexed modulo colorCount.
	ColorTheme[] colors;
	int subtitleX;
	int subtitleY;
	int descX;
	// Quest title fonts: descText for achieved quests, and fadedDescText, drawn at fadedAlpha, for
	// open ones.
	StrokedText fadedDescText;
	StrokedText descText;
	int contentTop;
	int rowBottom2;
	int cellHeight1;
	PageView footerView;
	int levelRowHeight;
	int questRowX;
	PageView rateNowView;
	int badgeX;
	PageView laterView;
	int badgeY;
	Bounds moreGamesDot;
	Bounds titleImage;
	Bounds frameImage;
	Bounds rateOverlay;
	Paint listPaint2;
	Rect rowBounds;

	// Draws the visible quest rows from questScrollY down, one questRowHeight apart. Achieved
	// quests get the done row, mark, badge and full-colour icon. Open quests get the open row, the
	// open mark and a greyscale icon.
	public void drawQuestList(Canvas canvas)
	{
		// While the scroller runs, it drives the list origin in questScrollY.
		if (questListScroller.computeScrollOffset())
		{
			PackScreen.questScrollY = questListScroller.getCurrY();
		}
		float offsetY = PackScreen.questScrollY; // vertical draw origin for the first row

		for (int i = 0; i < PackScreen.quests.length; i++)
		{
			// skip rows outside the visible list area
			if ((offsetY > listBounds.bottom) || (PackScreen.questRowHeight + offsetY < listBounds.top))
			{
				offsetY += PackScreen.questRowHeight;
				continue;
			}
			// rowBounds is in pixels, and the achieved text or description is wrapped inside it.
			rowBounds.left = BitmapCache.toPixelX(rowLeft);
			rowBounds.top = BitmapCache.toPixelY(offsetY) + BitmapCache.toPixelY(rowTopOffset);
			rowBounds.right = BitmapCache.toPixelX(rowRight);
			rowBounds.bottom = BitmapCache.toPixelY(rowBottom);

			if (PackScreen.quests[i].achieved) // active entry
			{
				BitmapCache.drawImageAt(canvas, questDoneRow.left, questRowX, offsetY, questDoneRow.bottom, questDoneRow.padding,
						false);
				// Marks are drawn centred, so half their width and height is added to the stored
				// corner.
				BitmapCache.drawCentered(canvas, questDoneMark.left, doneMarkX + (questDoneMark.bottom / 2), doneMarkY + offsetY + (questDoneMark.padding / 2), questDoneMark.bottom,
						questDoneMark.padding, true);
				BitmapCache.drawImageAt(canvas, questBadge.left, badgeX, badgeY + offsetY, questBadge.bottom, questBadge.padding, true);
				// The icon is cut from the quest's source rectangle and centred in the box at
				// iconX and iconY.
				BitmapCache.drawRegionCentered(canvas, PackScreen.quests[i].left, iconX + (iconWidth / 2),
						iconY + offsetY + (iconHeight / 2), iconWidth, iconHeight, PackScreen.quests[i].padding.left,
						PackScreen.quests[i].padding.top, PackScreen.quests[i].padding.right, PackScreen.quests[i].padding.bottom, true);
				descText.drawText(canvas, PackScreen.quests[i].title, descX, descY + offsetY);
				rewardText.drawWrappedText(canvas, rowBounds, PackScreen.quests[i].achievedText, 1);
			}
			else // inactive entry, drawn faded
			{
				// The open quest row image is drawn at the done row image's size.
				BitmapCache.drawImageAt(canvas, questOpenRow.left, questRowX, offsetY, questDoneRow.bottom, questDoneRow.padding, false);
				BitmapCache.drawCentered(canvas, questOpenMark.left, openMarkX + (questOpenMark.bottom / 2), openMarkY + offsetY + (questOpenMark.padding / 2), questOpenMark.bottom,
						questOpenMark.padding, true);
				BitmapCache.drawRegionCenteredPaint(canvas, PackScreen.quests[i].left, iconX + (iconWidth / 2),
						iconY + offsetY + (iconHeight / 2), iconWidth, iconHeight, PackScreen.quests[i].padding.left,
						PackScreen.quests[i].padding.top, PackScreen.quests[i].padding.right, PackScreen.quests[i].padding.bottom,
						strokePaint2);
				// Faded entries use alpha fadedAlpha and strokePaint2 in place of the normal
				// paints.
				fadedDescText.drawTextWithAlpha(canvas, PackScreen.quests[i].title, descX, descY + offsetY, fadedAlpha);
				noticeText.drawWrappedTextAlpha(canvas, rowBounds, PackScreen.quests[i].description, 1, fadedAlpha);
			}

			offsetY += PackScreen.questRowHeight;
		}
	}

	/**
	 * Advances the two scrolling copies of the ticker text, wraps them around and draws them.
	 */
	public void drawTicker(Canvas canvas)
	{
		if (PackScreen.tickerText == null)
		{
			return;
		}
		// The width is measured in pixels and converted to design units every frame, so a changed
		// text or font takes effect at once.
		float textWidth = BitmapCache.toDesignX(PackScreen.tickerFont.measureWidth(PackScreen.tickerText));
		if ((PackScreen.tickerText != null) && (PackScreen.tickerText.length() != 0))
		{
			// The speed is 0.02 design units per millisecond, or 20 units a second, so a point
			// takes 16 seconds to cross the 320-unit width.
			PackScreen.tickerX -= 0.02f * PageAnimator.getFrameDelta();
			PackScreen.tickerSecondX -= 0.02f * PageAnimator.getFrameDelta();
			// When one copy has scrolled fully off the left edge, it is put back just behind the
			// other copy plus tickerGap. If the other copy already ends before the 320-unit
			// design width, it is put at the right edge instead, so the ticker never shows a gap
			// wider than the screen.
			if ((PackScreen.tickerX < 0.0f - textWidth))
			{
				if ((PackScreen.tickerSecondX + textWidth) < 320.0f)
				{
					PackScreen.tickerX = 320.0f;
				}
				else
				{
					PackScreen.tickerX = PackScreen.tickerSecondX + textWidth + PackScreen.tickerGap;
				}
			}
			if ((PackScreen.tickerSecondX < 0.0f - textWidth))
			{
				if ((PackScreen.tickerX + textWidth) < 320.0f)
				{
					PackScreen.tickerSecondX = 320.0f;
				}
				else
				{
					PackScreen.tickerSecondX = PackScreen.tickerX + textWidth + PackScreen.tickerGap;
				}
			}
			// Both copies are drawn 20 units below the list bounds.
			PackScreen.tickerFont.drawText(canvas, PackScreen.tickerText, PackScreen.tickerX, listBounds.bottom + 20);
			PackScreen.tickerFont.drawText(canvas, PackScreen.tickerText, PackScreen.tickerSecondX, listBounds.bottom + 20);
		}
	}

	// Clears the lock of the given pack in packLockPrefs and in memory. The key prefix follows
	// tilesEnabled like the other lock writers, and pack must be a valid index.
	public static void unlockPack(int pack)
	{

		if (GameView.tilesEnabled)
			packLockEditor.putBoolean(SettingsMenu.getSelectedValue() + "packLock" + (pack), false).commit();
		else
			packLockEditor.putBoolean(SettingsMenu.getSelectedText() + "packLock" + (pack), false).commit();
		packs[pack].locked = false;
	}

	// Draws the current pack's level rows from levelScrollY, one cellHeight apart, then the
	// optional extra rows and a closing row. Locked rows are dimmed, and unlocked rows show the
	// star bar once they have a score. Only rows that overlap listArea are drawn, but every row
	// still advances screenY.
	public void drawLevelList(Canvas canvas)
	{

		float fixedTop = 0;
		// While the scroller runs, it moves the list origin; after it finishes, levelScrollY keeps its
		// last value.
		if (levelScroller.computeScrollOffset())
		{
			PackScreen.levelScrollY = levelScroller.getCurrY();
		}
		int screenY = PackScreen.levelScrollY;

		float lineBottom = 0;

		// Row width and height come from levelRowImage.
		levelRowWidth = levelRowImage.bottom;
		levelRowHeight = levelRowImage.padding;

		String tapToPlayLabel = PackScreen.tapToPlayText;

		// The loop runs to levelCount, the same value loadLevelFailCounts used to size options, so
		// the two stay in step.
		for (int i = 0; i < packs[PackScreen.getCurrentPackIndex()].levelCount; i++)
		{
			if (screenY <= listArea.bottom && ((screenY + cellHeight) >= listArea.top))
			{
				// Dimmed rows draw the empty bar frame and all text at alpha fadedAlpha. They
				// never draw the star fill.
				if (packs[PackScreen.getCurrentPackIndex()].options[i].locked == true)
				{
					if (PackScreen.colorBarsEnabled)
					{
						// lineBottom and fixedTop are reused here as the row's x and width.
						lineBottom = levelRowX;
						fixedTop = levelRowWidth;
						// The bar is inset 6 units from the top and bottom of the row.
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  fadedAlpha);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), fadedAlpha, 1);
					}
					else
					{
						BitmapCache.drawImagePaint(canvas, levelRowImage.left, levelRowX, screenY, levelRowWidth, levelRowHeight, borderPaint);
					}
					modeText.drawTextWithAlpha(canvas, levelCaption, valueX, valueY + screenY, fadedAlpha);
					timeText.drawTextWithAlpha(canvas, (i + 1) + "", indexX, indexY + screenY, fadedAlpha);
					starsText.drawTextWithAlpha(canvas, scoreCaption, subtitleX, subtitleY + screenY, fadedAlpha);
					movesText.drawTextWithAlpha(canvas, "" + packs[PackScreen.getCurrentPackIndex()].options[i].bestScore, titleX, titleY + screenY, fadedAlpha);

					// A locked row shows only the empty bar, dimmed through borderPaint's alpha.
					BitmapCache.drawSubImagePaint(canvas, levelStarBar.left, levelRowX + levelStarBar.top, screenY + levelStarBar.right, levelStarBar.bottom, levelStarBar.padding, PackScreen.barCardArea.left, PackScreen.barCardArea.top,
							PackScreen.barCardArea.right, PackScreen.barCardArea.bottom, borderPaint);

				}
				else
				{
					// A score of 0 marks a level not yet reached. It shows the tap-to-play text
					// instead of the star bar, caption and score.
					boolean hasScore = (packs[PackScreen.getCurrentPackIndex()].options[i].bestScore == 0) ? false : true;

					if (PackScreen.colorBarsEnabled)
					{
						lineBottom = levelRowX;
						fixedTop = levelRowWidth;
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  255);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), 255, 1);
					}
					else
					{
						BitmapCache.drawImageAt(canvas, levelRowImage.left, levelRowX, screenY, levelRowWidth, levelRowHeight, true);
					}
					// filled part of the star bar, a third per star
					lineBottom = ((packStarBar.bottom / 3.0f) * packs[PackScreen.getCurrentPackIndex()].options[i].stars);
					// The source cut is a third of the coloured strip per star, matching the drawn
					// width. For example, a strip 90 wide in barColors with 2 stars cuts 60.
					fixedTop = 0 + (((barColors.right - barColors.left) / 3.0f) * packs[PackScreen.getCurrentPackIndex()].options[i].stars);
					if (hasScore)
					{
						BitmapCache.drawSubImage(canvas, levelStarBar.left, levelRowX + levelStarBar.top, screenY + levelStarBar.right, levelStarBar.bottom, levelStarBar.padding, PackScreen.barCardArea.left,
								PackScreen.barCardArea.top, PackScreen.barCardArea.right, PackScreen.barCardArea.bottom, true);
						BitmapCache.drawSubImage(canvas, levelStarBar.left, levelRowX + levelStarBar.top, screenY + levelStarBar.right, lineBottom, levelStarBar.padding, 0, barColors.top,
								fixedTop, barColors.bottom, true);
					}
					modeText.drawTextWithAlpha(canvas, levelCaption, valueX, valueY + screenY, 255);
					timeText.drawTextWithAlpha(canvas, (i + 1) + "", indexX, indexY + screenY, 255);
					if (hasScore)
					{
						starsText.drawTextWithAlpha(canvas, scoreCaption, subtitleX, subtitleY + screenY, 255);
						movesText.drawTextWithAlpha(canvas, "" + packs[PackScreen.getCurrentPackIndex()].options[i].bestScore, titleX, titleY + screenY, 255);
					} 
					else
					{
						// The tap-to-play text sits 8 units right of the score position and at 80
						// percent of its y.
						movesText.drawTextWithAlpha(canvas, tapToPlayLabel, titleX + 8, titleY * 0.8f + screenY, 255);
					}
				}
			}

			screenY += PackScreen.cellHeight;

		}

		// Extra rows shown after the pack's levels
		if (MenuItem.isExtraRowsShown())
		{
			// Extra rows are numbered after the pack's levels. For example, levelCount 20 with
			// extraRowCount 3 gives 21, 22 and 23. They always show a score of "0" and are drawn
			// faded.
			for (int j = 1; j < PackScreen.extraRowCount + 1; j++)
			{
				if (screenY <= listArea.bottom && ((screenY + cellHeight) >= listArea.top))
				{
					if (PackScreen.colorBarsEnabled)
					{
						lineBottom = levelRowX;
						fixedTop = levelRowWidth;
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  fadedAlpha);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, levelRowHeight - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), fadedAlpha, 1);
					}
					else
					{
						BitmapCache.drawImagePaint(canvas, levelRowImage.left, levelRowX, screenY, levelRowWidth, levelRowHeight, borderPaint);
					}
					BitmapCache.drawSubImagePaint(canvas, levelStarBar.left, levelRowX + levelStarBar.top, screenY + levelStarBar.right, levelStarBar.bottom, levelStarBar.padding, PackScreen.barCardArea.left, PackScreen.barCardArea.top,
							PackScreen.barCardArea.right, PackScreen.barCardArea.bottom, borderPaint);

					modeText.drawTextWithAlpha(canvas, levelCaption, valueX, valueY + screenY, fadedAlpha);
					timeText.drawTextWithAlpha(canvas, (packs[PackScreen.getCurrentPackIndex()].levelCount + j)
							+ "", indexX, indexY + screenY, fadedAlpha);
					starsText.drawTextWithAlpha(canvas, scoreCaption, subtitleX, subtitleY + screenY, fadedAlpha);
					movesText.drawTextWithAlpha(canvas, "0", titleX, titleY + screenY, fadedAlpha);
				}

				screenY += PackScreen.cellHeight;
			}
		}

		BitmapCache.drawImageAt(canvas, closingRowImage.left, levelRowX, screenY, levelRowWidth, levelRowHeight, true);
		closingRowFont.drawTextWithAlpha(canvas, moreLevels1Text, 160, 22 + screenY, 255);
		closingRowFont.drawTextWithAlpha(canvas, moreLevels2Text, 160, 22 + 17 + screenY, 255);
	}

	/**
	 * Loads the category list from the assets and stores it in the
	 * categoryInfo map.
	 */
	public static void loadCategoryInfo(Context c)
	{
		String separator = new String("~");
		String categoryName = "";

		try
		{
			// With the language row disabled, the file depends on swipeEnabled. Otherwise it is the
			// per-level file named from the selected settings item's subtitle.
			InputStream is = shareTarget.getAssets().open((!MenuItem.isLanguageEnabled()) ? (!GameView.swipeEnabled)? "Categories/catinfo.txt" :"Categories/catinfoads.txt"  : "Categories/L"+ SettingsMenu.items[ MenuItem.languageRow].selected +"_catInfo.txt");
			// Category files are read as UTF-8.
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			String strLine;
			// skip blank lines and "//" comment lines
			do
			{ 
				strLine = reader.readLine();
			}while(strLine != null && (strLine.trim().length() == 0 || strLine.startsWith("//")));

			// The first data line's first field is the number of category records that follow.
			// Each record is name~text, and the text becomes the subtitle of the pack captioned
			// with that name.
			categoryCount = Integer.parseInt(strLine.split(separator)[0]);
			// The map is cleared only after the file opened, so a missing file leaves the old
			// categories in place.
			categoryInfo.clear();

			for (int i = 0; i < categoryCount; i++)
			{
				do
				{
					strLine = reader.readLine();
				} while (strLine!= null && (strLine.trim().length() == 0 || strLine.startsWith("//")));
				// A record without a '~' throws ArrayIndexOutOfBoundsException, and fewer records
				// than announced throw NullPointerException. The handler catches neither.
				String[] categoryInfoStr = strLine.split(separator);
				categoryName = categoryInfoStr[0];
				categoryInfo.put(categoryName, categoryInfoStr[1]);
			}
			reader.close();
		}
		catch (IOException e)
		{
		}
	}

	// Writes every loaded pack back to wordPrefs as a record in the layout loadPacks parses, keyed
	// for the selected language.
	public static void savePackInfo(Context c)
	{
		String separator = "~";
		String textToBeSaved;
		ArrayList<String> packInfoList = new ArrayList<String>();

		for (int i = 0; i < PackScreen.packs.length; i++)
		{
			ItemSpec thisPack = PackScreen.packs[i];
			// Record layout:
			// pack<packNumber>~caption~levelCount~kind~title~colors[0]~colors[1]~locked~tag. A field
			// containing "~" would shift every later field when split.
			textToBeSaved = "pack";
			textToBeSaved += thisPack.packNumber;
			textToBeSaved += separator;
			textToBeSaved += thisPack.caption;
			textToBeSaved += separator;
			textToBeSaved += thisPack.levelCount;
			textToBeSaved += separator;
			textToBeSaved += thisPack.kind;
			textToBeSaved += separator;
			textToBeSaved += thisPack.title;
			textToBeSaved += separator;
			textToBeSaved += thisPack.colors[0];
			textToBeSaved += separator;
			textToBeSaved += thisPack.colors[1];
			textToBeSaved += separator;
			// The current locked flag goes into the slot that loadPacks reads as lockedAtStart.
			textToBeSaved += thisPack.locked;
			textToBeSaved += separator;
			textToBeSaved += thisPack.tag;
			packInfoList.add(textToBeSaved);
		}
		for (int j = 0; j < packInfoList.size(); j++)
		{
			// The key is the first field, "pack" plus packNumber, suffixed with "_L" and the
			// selected subtitle. Two packs with the same packNumber write the same key, and the
			// later one wins.
			String packCategory = packInfoList.get(j).split("~")[0];
			wordPrefsEditor.putString(packCategory + "_L"+ SettingsMenu.items[ MenuItem.languageRow].selected, packInfoList.get(j));
		}
		wordPrefsEditor.commit();
	}

	// The tile panel shows just the two page views built from headerImage and listTabImage in
	// applyImageDefs.
	public void drawTileList(Canvas canvas)
	{
		headerView.draw(canvas);
		footerView.draw(canvas);
	}

	// Draws the rate prompt over a dark veil. The panel slides in with listScrollerBack, and its
	// three buttons and the thanks image appear once that scroll has finished.
	public void drawOverlay(Canvas canvas)
	{
		canvas.drawColor(Color.argb(200, 0, 0, 0)); 
		if (PackScreen.listScrollerBack.computeScrollOffset())
		{
			// The scroller's x becomes the panel's x. onLevelCompleted starts it at 320, the right
			// edge of the design width, and it ends at the panel's stored x.
			PackScreen.ratePanel.top = listScrollerBack.getCurrX();
		}
		BitmapCache.drawImageAt(canvas, PackScreen.ratePanel.left, PackScreen.ratePanel.top, PackScreen.ratePanel.right, PackScreen.ratePanel.bottom, PackScreen.ratePanel.padding, true);
		// buttons appear once the dialog has finished sliding in
		if (!PackScreen.listScrollerBack.computeScrollOffset())
		{
			rateNowView.draw(canvas);
			laterView.draw(canvas);
			ratedView.draw(canvas);
			if (PackScreen.rateInProgress)
			{
				BitmapCache.drawImageAt(canvas, rateThanksImage.left, rateThanksImage.top, rateThanksImage.right, rateThanksImage.bottom, rateThanksImage.padding, true);
			}
		}
	}

	/**
	 * Starts the looping background colour animation.
	 */
	public static void startColorAnimation(int duration)
	{
		int color0 = Color.rgb(68, 97, 125);
		int color1 = Color.rgb(57, 80, 106);
		int color2 = Color.rgb(57, 80, 106);
		int color3 = Color.rgb(58, 81, 118);
		int color4 = Color.rgb(58, 81, 118);
		int color5 = Color.rgb(85, 61, 116);
		int color6 = Color.rgb(85, 61, 116);
		int color7 = Color.rgb(129, 48, 104);
		// Eight values give seven equal-time segments. Three of them (color1→color2,
		// color3→color4, color5→color6) join equal colours, so the colour holds
		// still for those parts of the cycle.
		PackScreen.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color0, color1, color2, color3, color4, color5, color6, color7);
		PackScreen.colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// animatedColor2 holds the latest colour for any code that draws with it.
				PackScreen.animatedColor2 = (Integer) animation.getAnimatedValue();
			}
		});
		// A negative duration keeps the animator's default length.
		if (duration >= 0)
		{
			PackScreen.colorAnimator.setDuration(duration);
		}
		PackScreen.colorAnimator.start();
		// The repeat settings are applied after start, and the cycle then plays forward and back
		// without end.
		PackScreen.colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
		PackScreen.colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
	}


	public static int clickSoundId;


	// Scroll limits. The Max values are the resting tops set in applyImageDefs, and the Min values
	// are the lowest positions, recomputed by resetScrollPositions and onTouch.
	static int packScrollMaxY, levelScrollMaxY, questScrollMinY, packScrollMinY, levelScrollMinY;


	// hidePackTitles hides the titles on pack rows. showUnlockHints comes from the layout file and
	// enables the blinking unlock hint on locked rows.
	boolean hidePackTitles, showUnlockHints;

	// Data
	public static SharedPreferences wordPrefs;
	int playedCountX;
	int[] iconIds;
	StrokedText countFont;
	StrokedText extraText;
	Bounds titleRect;
	// Row background image
	Bounds packRowImage;
	Bounds lockIcon;
	Bounds hintIcon;
	Bounds packIconBox;
	// Pack row geometry. boardX comes from the layout file and the width and height from
	// packRowImage in applyImageDefs. drawLevelList sets levelRowWidth from levelRowImage on every
	// call.
	int boardX, boardWidth, boardHeight, levelRowWidth;
	// Upper scroll limit of the quest list, set to listBounds.top.
	int questScrollMaxY;
	int bannerY;
	int selectedRow;


	// Rate prompt panel image and position. Its x changes while the prompt slides in.
	static Bounds ratePanel = new Bounds();
	// Source rectangle of the filled star strip, read from the layout file.
	static FloatBounds barColors = new FloatBounds();
	static FloatBounds barTrackBounds = new FloatBounds();

	PageView titleArt;

	BounceScroller hintAnimator;


	// Advances the pack list scroller, moves the list off its last few resting positions, and
	// draws each visible pack row. Locked rows are dimmed with a lock icon and an optional unlock
	// hint. Unlocked rows get a star bar filled by averageStars and either the pack icon or an
	// arrow with the levelsCompleted count.
	@SuppressLint("DefaultLocale")
	public void drawPackList(Canvas canvas) {

		// Advance the list fling; when an automatic scroll has reached the
		// current pack, switch to the level list.
		if (listScroller.computeScrollOffset()) {
			listScrollY = listScroller.getCurrY();
			// Once an automatic scroll lands on a current pack whose locked flag is clear, the
			// frame switches to the level list and returns without drawing any rows.
			if (autoScrolling && listScrollY == listScroller.getFinalY() && !packs[getCurrentPackIndex()].locked) {
				activeScrollMode = 2;
				scrollToCurrentLevel();
				return;
			}
		}

		// Keep the end of the list from resting on one of the last rows.
		if (listScrollY <= listBounds.top - (packs.length - 4) * itemHeight) {
			// Only an exact match triggers. For example, with 10 packs, itemHeight 60 and
			// listBounds.top 100, only the last row shows at y -440. Shift 1 then adds 200, moving
			// the list to -240 so the last four rows sit from 120 down.
			for (int shift = 1; shift < 5; shift++) {
				if (listScrollY == listBounds.top - (packs.length - shift) * itemHeight) {
					listScrollY += (4 - shift) * itemHeight + 20;
				}
			}
		}

		// Draw each visible row
		int rowY = listScrollY;
		// rowY advances for every row, visible or not, so row positions stay fixed.
		for (int row = 0; row < packs.length; row++, rowY += itemHeight) {

			// With swiping enabled the last pack is shown first.
			int packSlot = row;
			if (GameView.swipeEnabled)
				packSlot = (row + (packs.length - 1)) % packs.length;

			if (colorBarsEnabled)
				colorIndex = (packSlot) % colorCount;

			String packTitle = packs[packSlot].subtitle;

			// Only render rows that overlap the visible list area.
			if (rowY > listBounds.bottom || rowY + itemHeight < listBounds.top)
				continue;

			if (packs[packSlot].locked) {

				if (!colorBarsEnabled) {
                    BitmapCache.drawImagePaint(canvas, packRowImage.left, boardX, rowY, boardWidth, boardHeight, borderPaint);
					//
					if (!hidePackTitles)
						titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, fadedAlpha);
					// The unlock hint shows only when the previous pack is unlocked, and then the
					// subtitle moves 5 units up to make room.
					if (showUnlockHints && isPackUnlocked(packSlot)) {
						pointsText.drawTextWithAlpha(canvas, packTitle, smallFontX, smallFontY + rowY - 5, fadedAlpha);
						drawUnlockMessage(canvas, hintY + rowY, packSlot);
					} else {
						pointsText.drawTextWithAlpha(canvas, packTitle, smallFontX, smallFontY + rowY, fadedAlpha);
					}
				} else {
					float ch = boardHeight - 8;
					float cyf = rowY + 4;
					fillHighlightRoundRect(canvas, boardX, cyf, boardWidth, ch, 5, 5, Color.rgb(colors[colorIndex].red, colors[colorIndex].green, colors[colorIndex].blue), 255, 1);
					if (!hidePackTitles)
						titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, 255);
					if (showUnlockHints && isPackUnlocked(packSlot)) {
						pointsText.drawTextWithAlpha(canvas, packTitle, smallFontX, smallFontY + rowY - 5, 255);
						drawUnlockMessage(canvas, hintY + rowY, packSlot);
					} else {
						pointsText.drawTextWithAlpha(canvas, packTitle, smallFontX, smallFontY + rowY, 255);
					}
				}
				// Pack icon, centered in its box
                BitmapCache.drawCenteredPaint(canvas, iconIds[packSlot], boardX + packIconBox.top + packIconBox.bottom / 2, rowY + packIconBox.right + packIconBox.padding / 2, packIconBox.bottom, packIconBox.padding, borderPaint);
                // The lock icon's x is packLockIcon.top as stored, not offset by boardX.
                BitmapCache.drawCentered(canvas, packLockIcon.left, packLockIcon.top, rowY + packLockIcon.right, packLockIcon.bottom, packLockIcon.padding, true);
			} else {
				if (!colorBarsEnabled) {
					BitmapCache.drawImageAt(canvas, packRowImage.left, boardX, rowY, boardWidth, boardHeight, false);
				} else {
					float ch = boardHeight - 8;
					float cyf = rowY + 4;
					fillHighlightRoundRect(canvas, boardX, cyf, boardWidth, ch, 5, 5, Color.rgb(colors[colorIndex].red, colors[colorIndex].green, colors[colorIndex].blue), 255, 1);
				}
				// Empty star bar
				BitmapCache.drawSubImage(canvas,
						PackScreen.packStarBar.left, boardX + PackScreen.packStarBar.top,
						rowY + PackScreen.packStarBar.right,
						PackScreen.packStarBar.bottom, PackScreen.packStarBar.padding,
						barCardArea.left, barCardArea.top, barCardArea.right, barCardArea.bottom,
						true);
				// Filled part of the star bar, scaled by the pack's average stars (out of 3)
				{
					// Width is a third of the bar per star. With a bar 90 wide and averageStars 2, 60 is
					// drawn. The source rectangle is cut the same way from barColors.
					float filledWidth = (packStarBar.bottom / 3f) * packs[packSlot].averageStars;
					float filledSrcRight = ((barColors.right - barColors.left) / 3f) * packs[packSlot].averageStars + 0;
					float srcLeft = 0;
					BitmapCache.drawSubImage(canvas, packStarBar.left, boardX + packStarBar.top, rowY + packStarBar.right, filledWidth, packStarBar.padding, srcLeft, barColors.top,
							filledSrcRight, barColors.bottom,
							true);
				}
				pointsText.drawTextWithAlpha(canvas, packTitle, smallFontX, smallFontY + rowY, 255);
				//
				if (!hidePackTitles)
					titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, 255);
				// A pack whose totalScore is 0 shows its icon. Otherwise an arrow and the levelsCompleted
				// number are drawn.
				if ((packs[packSlot].totalScore) == 0) {
                    if (SettingsMenu.getSelectedText().equals("English")) {
                        BitmapCache.drawCentered(canvas, iconIds[packSlot], boardX + packIconBox.top + packIconBox.bottom / 2, rowY + packIconBox.right + packIconBox.padding / 2, packIconBox.bottom, packIconBox.padding, true);
                    } else {
                        // Packs 16, 17 and 18 use other icons in non-English languages
                        int iconOffset = 0;
                        if(packSlot == 16 || packSlot == 17)
                            iconOffset = 1;
                        else if(packSlot == 18){
                            iconOffset = 3;
                        }
                        // Packs 16 and 17 take icons 17 and 18, and pack 18 takes icon 21, so
                        // iconIds needs at least 22 entries whenever pack 18 shows its icon.
                        BitmapCache.drawCentered(canvas, iconIds[packSlot + iconOffset], boardX + packIconBox.top + packIconBox.bottom / 2, rowY + packIconBox.right + packIconBox.padding / 2, packIconBox.bottom, packIconBox.padding, true);
                    }
                } else {
					BitmapCache.drawCentered(canvas, arrowBox.left, boardX + arrowBox.top + arrowBox.bottom / 2, rowY + arrowBox.right + arrowBox.padding / 2, arrowBox.bottom, arrowBox.padding, true);
					// The count sits 2 units left of playedCountX.
					countFont.drawTextWithAlpha(canvas, "" + packs[packSlot].levelsCompleted, playedCountX - 2, rowY + playedCountY, 255);
				}
			}
			// Stop drawing once the automatic scroll has drawn the current pack.
			boolean isTransitioning = autoScrolling && packSlot == getCurrentPackIndex() && !packs[getCurrentPackIndex()].locked;
			if (isTransitioning)
				return;
		}
	}

	 // Rebuilds packs for the selected language. It copies the pack records into wordPrefs once
	 // per language, parses them, and loads the category word files. It then restores fail counts,
	 // scores, totals, locks and purchases, in that order.
	 public static void loadPackMenu(Context context) {
	        // The Packreaded flag makes the asset copy and the override-file load run once per
	        // language.
	        if(wordPrefs.getBoolean("L"+SettingsMenu.items[MenuItem.languageRow].selected +"Packreaded", false) == false) {
				loadPackInfo(context);
				StringBuilder stringBuilder = new StringBuilder()
						.append("/data/data/")
						.append(context.getPackageName())
						.append("/packinfofiles/L")
						.append(SettingsMenu.items[MenuItem.languageRow].selected)
						.append("_packinfo.txt");
				String path = stringBuilder.toString();
				File checkLevelInfoFile = new File(path);
				// A pack info file in the app's private data folder, if present, overwrites the
				// copied records.
				if (checkLevelInfoFile.exists()) {
					loadPackInfoFile(path);
				}
			}
		   	ArrayList<ItemSpec> packList = new ArrayList<ItemSpec>();
		   	 // A fresh cache replaces the old one before the category files load into it.
		   	 categoryCache = new HashMap<String, ArrayList<String>>();
		   	
			loadPacks(packList);
			packs = new ItemSpec[packList.size()];
			packList.toArray(packs);
			for(int i = 0; i < packs.length; i++){
				// The stored maxlevels value per pack index overrides the levelCount from loadPacks.
				// The loaded levelCount is the default.
				packs[i].levelCount = packLockPrefs.getInt(SettingsMenu.getSelectedValue() + "maxlevels" + i, packs[i].levelCount);
				// Locks start from lockedAtStart here. updateLevelTotals below therefore sees
				// these starting locks, and loadPackLocks later replaces them with the saved ones.
				packs[i].locked = packs[i].lockedAtStart;
			}
			// Language 0 has 22 category files and every other language 19, the same counts as the
			// two pack orders in loadPacks.
			if(SettingsMenu.items[MenuItem.languageRow].selected == 0){
		        for(int i = 0 ; i < 22; i++){
		        	loadCategory(context, "L" +0 + "_CAT_"+i);
		        }
			}else {
				for(int i = 0 ; i < 19; i++){
		        	loadCategory(context, "L" +SettingsMenu.items[MenuItem.languageRow].selected + "_CAT_"+i);
		        }
			}		
			
			// This uses shareTarget, not the context argument, so the constructor must already have
			// run.
			savePackInfo(shareTarget);
	        loadLevelFailCounts();
	        loadLevelProgress();
	        updateLevelTotals();
	        if(GameView.tilesEnabled)
	        	loadPackLocks();
	        else
	        	loadPackLocksAlt();
	        loadPackPurchases();
	    }
	 
	 public static void reloadPackMenu(Context context) {
		 // Unlike loadPackMenu, this keeps the existing categoryCache. It skips the maxlevels
		 // override and the locked copy, and does not save pack info.
		 if(wordPrefs.getBoolean("L"+SettingsMenu.items[MenuItem.languageRow].selected +"Packreaded", false) == false) {
			 loadPackInfo(context);
			 StringBuilder stringBuilder = new StringBuilder()
					 .append("/data/data/")
					 .append(context.getPackageName())
					 .append("/packinfofiles/L")
					 .append(SettingsMenu.items[MenuItem.languageRow].selected)
					 .append("_packinfo.txt");
			 String path = stringBuilder.toString();
			 File checkLevelInfoFile = new File(path);
			 if (checkLevelInfoFile.exists()) {
				 loadPackInfoFile(path);
			 }
		 }
		 	ArrayList<ItemSpec> packList = new ArrayList<ItemSpec>();
			loadPacks(packList);
			packs = new ItemSpec[packList.size()];
			packList.toArray(packs);

			loadLevelFailCounts();
	        loadLevelProgress();
	        updateLevelTotals();
	        if(GameView.tilesEnabled)
	        	loadPackLocks();
	        else
	        	loadPackLocksAlt();
	        loadPackPurchases();
	    }
	 
	 
	public void drawTitleAnimations(Canvas canvas) {
		// startTime starts at 0, so the first frame triggers both animations. The timer resets
		// even while listPending blocks the restart.
		if(System.currentTimeMillis() - startTime > 5000){
			if(!listPending)
				menuIconAnimator.start(true);
			startTime = System.currentTimeMillis();
		}
		// The hint animator restarts every 6000 ms, whatever listPending holds.
		if(System.currentTimeMillis() - lastHintTime > 6000){
			hintAnimator.start(true);
			lastHintTime = System.currentTimeMillis();
		}
		
		
 	    float yAdvance = 0;
 	    // The menu icon slides 52 units out linearly in state 1 and bounces back in state 2. In any
 	    // other combination it rests at offset 0.
 	    if(menuIconAnimator.isLooping() == false && listState == 1){
 	    	yAdvance = menuIconAnimator.advanceLinear(0, 52, 3);
 	    }else if(menuIconAnimator.isLooping() == true && listState == 2){
 	    	yAdvance = menuIconAnimator.advanceBounce(52, 0, 3);
 	    }
 	  float hintAdvance = 0;
 	// The hint offset slides out 52 units and bounces back, the same motion as the menu icon but
 	// without the listState condition.
 	if(hintAnimator.isLooping() == false){
 		hintAdvance = hintAnimator.advanceLinear(0, 52, 3);
 	    }else if(hintAnimator.isLooping() == true){
 	    	hintAdvance = hintAnimator.advanceBounce(52, 0, 3);
 	    }
 	    // The menu icon sits at x 280 and moves right and up by the offset, so it slides out of
 	    // the top right corner.
 	    BitmapCache.drawImage(canvas, menuIcon.left, BitmapCache.toPixelXFloat(280 + yAdvance), BitmapCache.toPixelYFloat(0 - yAdvance),
 	    		BitmapCache.toPixelXFloat(menuIcon.bottom), BitmapCache.toPixelXFloat(menuIcon.padding), true);
        // bonusAvailable shows the on switch, and otherwise bonusEnabled shows the off switch.
        // Each image moves up and left by the hint offset from the top left corner.
        if(bonusAvailable){
        	float offset = 0 - hintAdvance;
        	BitmapCache.drawImage(canvas, switchOn.left, BitmapCache.toPixelXFloat(offset), BitmapCache.toPixelYFloat(offset),
        			BitmapCache.toPixelXFloat(switchOn.bottom), BitmapCache.toPixelXFloat(switchOn.padding), true);
         }else if(bonusEnabled){
        	float offset = 0 - hintAdvance;
        	BitmapCache.drawImage(canvas, switchOff.left, BitmapCache.toPixelXFloat(offset), BitmapCache.toPixelYFloat(offset),
        			BitmapCache.toPixelXFloat(switchOff.bottom), BitmapCache.toPixelXFloat(switchOff.padding), true);
         }
	}

    // Pack 0 is never reported unlocked. Any other pack is when the previous pack's locked flag
    // is clear.
    private boolean isPackUnlocked(int packIndex) {
        if (packIndex < 1) return false;
        return !packs[packIndex - 1].locked;
    }

    // Average stars over the levels of a pack that have a score
    private static void updatePackAverageStars(int packIndex){
		// Unlike computeLevelAverages, this counts scored levels anywhere in the pack. For
		// example, stars 3 and 2 on scored levels plus one unscored level give 2.5.
		int count = 0;
		float totalStars = 0;
		for(int i=0; i<packs[packIndex].options.length; i++){
			if(packs[packIndex].options[i].bestScore > 0){
				totalStars += packs[packIndex].options[i].stars;
				count++;
			}
		}
		// A pack with no scored level keeps its previous average.
		if (count != 0) {
            packs[packIndex].averageStars = (totalStars / count);
        }
	}

	// Records a finished level. It raises the stored best score and star rating when they are
	// beaten, reloads progress, averages, totals and quest counts, and may start the rate prompt.
	// The best-score key prefix follows tilesEnabled, while the star and played keys always use
	// getSelectedValue.
	public static void onLevelCompleted(int score){
		LevelScreen.setScoreTarget(score);
		if(GameView.tilesEnabled) {
			// Only a score higher than the stored best is saved, and an equal score changes
			// nothing.
			if (score > gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), 0, false)) {
				packs[getCurrentPackIndex()].options[getCurrentLevel()].bestScore = score;
				packs[getCurrentPackIndex()].totalScore = sumCounts(packs[getCurrentPackIndex()].options);
				gamePrefs.setInt(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), score, true);
			}
		}else{
			if (score > gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), 0, false)) {
				packs[getCurrentPackIndex()].options[getCurrentLevel()].bestScore = score;
				packs[getCurrentPackIndex()].totalScore = sumCounts(packs[getCurrentPackIndex()].options);
				gamePrefs.setInt(SettingsMenu.getSelectedText() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), score, true);
			}
		}
			
		// starRating gives 3, 2, 1 or 0 from the level's two thresholds.
		float stars = starRating(score, packs[getCurrentPackIndex()].options[getCurrentLevel()].starThresholds);
		// The played flag is saved only together with a better star rating.
		if(stars > prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Stars", 0)){
			packs[getCurrentPackIndex()].options[getCurrentLevel()].stars = stars;
			prefsEditor2.putFloat(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Stars", stars);
			prefsEditor2.putBoolean(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Played", true);
			prefsEditor2.commit();
		}
			

		// loadLevelProgress rereads scores and stars from the preference stores, so the values
		// used afterwards are the stored ones.
		loadLevelProgress();
		computeLevelAverages();
		updateLevelTotals();
		updateQuestsLeft();
		// The rate prompt is gated by fewer than 7 counts or a pending flag. It locks input and
		// slides in from x 320 to ratePanel.top over 800 ms.
		if((rateItCount < 7 || rateItPending) && shouldShowRateDialog()){
			   inputLocked = true;
			   listScrollerBack.startScroll(320, ratePanel.right, ratePanel.top - 320, 0, 800);
		}
		
	}
	
	// Builds the fling handler. The target list is chosen from the fling's start point e1, and
	// each list's scroller is stopped before a new fling whether or not that list receives it.
	private void createFlingDetector(Context ctx) {
		flingDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Either event can be null, and then the fling is ignored.
				if(e1 == null || e2 == null){
					return true;
				};
		        int touchX = (int) BitmapCache.toDesignX(e1.getX());
				int touchY = (int) BitmapCache.toDesignY(e1.getY());

				// No fling reaches the lists while the side menu is open.
				if ( listPending) {
					return true;
				}
				
				// Pack list
				if(!listScroller.isFinished())
					listScroller.forceFinished(true);
				if(activeScrollMode == 1 && listBounds.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					// minX and maxX of 0 keep the fling vertical. The y range runs from packScrollMinY
					// to packScrollMaxY.
					listScroller.fling(0, listScrollY, (int)velocityX, (int)velocityY, 0, 0, packScrollMinY, packScrollMaxY);
				}
				//
				if(activePanelState == STATE_SOCIAL && !optionScroller.isFinished())
					optionScroller.forceFinished(true);
				// Level list
				if(!levelScroller.isFinished())
					levelScroller.forceFinished(true);
				if(( activeScrollMode == 2 ) && listArea.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					// The level fling starts from the level list's current position, levelScrollY.
					levelScroller.fling(0, levelScrollY, (int)velocityX, (int)velocityY, 0, 0, levelScrollMinY, levelScrollMaxY);
				}
				// Quest list
				if(!questListScroller.isFinished())
					questListScroller.forceFinished(true);
				if(activePanelState == STATE_QUESTS && listBounds.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					// Quest flings stay between questScrollMinY and questScrollMaxY, which is the
					// top of listBounds.
					questListScroller.fling(0, questScrollY, (int)velocityX, (int)velocityY, 0, 0, questScrollMinY, questScrollMaxY);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}


    // Tab colours that animateColor moves tabColor toward when altTheme is on.
    public static final int COLOR_TAB_QUESTS = Color.rgb(66, 145, 79);
    public static final int COLOR_TAB_PACKS = Color.rgb(164, 73, 245);
    public static final int COLOR_TAB_SOCIAL = Color.rgb(215, 89, 28);
    // Values of activePanelState for the three tabs.
    public static final int STATE_SOCIAL = 3;
    public static final int STATE_PACKS = 1;
    public static final int STATE_QUESTS = 2;

    // Length in ms of snap-backs and tab colour fades.
    public static final int TRANSITION_DURATION_MS = 500;
    // One grow-and-shrink of the pulsing dots takes this many ms.
    public static final int PULSE_DURATION_MS = 1200;

    public static boolean altTheme;
    // Makes a locked-pack tap raise showPackPrompt instead of showing a banner.
    public static boolean promptLockedPacks;
    // While true, onTouch ignores every event.
    public static boolean touchDisabled;
    public static int completedSoundId;
    public static int indexSoundId;
    public static int loseSoundResId;
    static int bonusItemCount;
    static PageView infoMenuView;
    public static boolean panelLocked;
    static Bounds headerImage = new Bounds();
    static Bounds footerImage = new Bounds();
    public static boolean hintVisible = true;
    // Current tab tint, animated by animateColor.
    public static int tabColor;
    TapGestureDetector tapDetector;
    // Set once the more-games button is used, and saved as OUTER_ANIM_SEEN. While it is false, the
    // reminder and more-games dots may pulse.
    boolean moreGamesSeen;
    int rowGap;
    int optionScrollMinY;
    PageView settingsMenuView;
    PageView bonusButton;
    Bounds iconImage;
    Bounds shadowImage;
    Bounds boardImage;
    Bounds listTabImage;
    Bounds optionTabImage;
    Bounds gridTabImage;
    Bounds highlightFrame;
    BounceScroller tabAnimator;
    Rect packsTabArea;

    // Handles every raw touch. It refreshes the lower scroll limits and passes the event to the
    // tap and fling detectors. Then, unless inputLocked is set, it switches tabs on press, drags
    // the active list on move and snaps the list back into range on release.
    public void onTouch(MotionEvent event) {
        if (touchDisabled) {
            return;
        }
        int x = (int) BitmapCache.toDesignX(event.getX());
        int y = (int) BitmapCache.toDesignY(event.getY());
        // Lower scroll limits of the level grid, the pack list and the quest list
        if (getCurrentPackIndex() < packs.length)
            levelScrollMinY = BitmapCache.getDesignHeight() - 85
                    - (packs[getCurrentPackIndex()].levelCount + 1 + extraRowCount) * cellHeight;

        // For example, design height 800, 10 packs and itemHeight 60 give 800 - 85 - 600 = 115.
        packScrollMinY = BitmapCache.getDesignHeight() - 85 - packs.length * itemHeight;
        questScrollMinY = BitmapCache.getDesignHeight() - 85 - quests.length * questRowHeight;
        // The detector and handler are built on first touch from the stored context, so the
        // constructor must have run before any touch arrives.
        if (flingDetector == null)
        {
            createFlingDetector(shareTarget);
        }
        if (tapDetector == null)
        {
            initTapDetector(shareTarget);
        }
        tapDetector.onTouchEvent(event);
        flingDetector.onTouchEvent(event);
        // The detectors have already seen the event, so inputLocked blocks only the tab, drag and
        // snap-back code below.
        if (inputLocked)
        {
            return;
        }
        switch (event.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                if (packsTabArea.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    // The packs tab switches state back only after another tab set tabChanged.
                    // Pressing it while already on packs keeps the state as it is.
                    if (tabChanged) {
                        if (activePanelState != STATE_PACKS) {
                            if (altTheme) {
                                animateColor(tabColor, COLOR_TAB_PACKS, TRANSITION_DURATION_MS);
                            }
                            SoundManager.play(PageView.soundId, 2);
                        }
                        activePanelState = STATE_PACKS;
                        GameView.setScrollMode(1);
                        tabChanged = false;
                    }
                    // From the level list, a press on the packs tab returns to the pack list.
                    if (activeScrollMode == 2) { activeScrollMode = 1; }
                    isDragging = true;
                }
                if (socialTabArea.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    if (activePanelState != STATE_SOCIAL) {
                        if (altTheme) {
                            animateColor(tabColor, COLOR_TAB_SOCIAL, TRANSITION_DURATION_MS);
                        }
                        SoundManager.play(PageView.soundId, 2);
                    }
                    activePanelState = STATE_SOCIAL;
                    GameView.setScrollMode(3);
                    tabChanged = true;
                }
                if (questsTabArea.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    // The quests tab restarts tabAnimator non-looping on every press.
                    tabAnimator.start(false);
                    if (activePanelState != STATE_QUESTS) {
                        if (altTheme) {
                            animateColor(tabColor, COLOR_TAB_QUESTS, TRANSITION_DURATION_MS);
                        }
                        SoundManager.play(PageView.soundId, 2);
                    }
                    activePanelState = STATE_QUESTS;
                    GameView.setScrollMode(3);
                    tabChanged = true;
                }

                // Stores the start of a drag for each scrollable area.
                if (activeScrollMode == 1) listTouchY = y;
                if (activeScrollMode == 2) levelTouchY = y;
                if (activePanelState == STATE_QUESTS) questTouchY = y;
                if (activePanelState == STATE_SOCIAL) optionTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeScrollMode == 1 && listBounds.contains(x, y)) {
                    // Dragging moves the list by exactly the finger's travel. For example, a move
                    // from y 300 to 320 adds 20 to listScrollY.
                    int distance = (y - listTouchY);
                    listScrollY += distance;
                    listTouchY = y;
                }
                if (activeScrollMode == 2 && listArea.contains(x, y)) {
                    int distance = (y - levelTouchY);
                    levelScrollY += distance;
                    levelTouchY = y;
                }
                if (activePanelState == STATE_QUESTS && listBounds.contains(x, y)) {
                    int distance = (y - questTouchY);
                    questScrollY += distance;
                    questTouchY = y;
                }
                if (activePanelState == STATE_SOCIAL && listBounds.contains(x, y)) {
                    int distance = (y - optionTouchY);
                    optionScrollY += distance;
                    optionTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Snap each list back into its allowed scroll range
                if (activeScrollMode == 1) {
                    // listBottom is the first-row y that puts the last row on listBounds.bottom.
                    // If it is below listBounds.top the list is shorter than the area and snaps to
                    // the top instead. For example, 3 packs of 60 in 100 to 500 give 320, so the
                    // list snaps to 100.
                    int listBottom = listBounds.bottom - packs.length * itemHeight;
                    if (listScrollY > packScrollMaxY) listScroller.startScroll(0, listScrollY, 0, packScrollMaxY - listScrollY, TRANSITION_DURATION_MS);
                    if (listScrollY < packScrollMinY) {
                        if (listBottom > listBounds.top) {
                            listScroller.startScroll(0, listScrollY, 0, listBounds.top - listScrollY, TRANSITION_DURATION_MS);
                            return;
                        }
                        listScroller.startScroll(0, listScrollY, 0, packScrollMinY - listScrollY, TRANSITION_DURATION_MS);
                    }
                }
                if (activeScrollMode == 2) {
                    int levelBottom = listArea.bottom - (packs[getCurrentPackIndex()].levelCount + extraRowCount) * cellHeight;
                    // Pulled past its top, the level list springs back to levelBaseY, and the
                    // quest and tile checks are skipped for this release.
                    if (levelScrollY > levelBaseY) {
                        levelScroller.startScroll(0, levelScrollY, 0, levelBaseY - levelScrollY, TRANSITION_DURATION_MS);
                        return;
                    }
                    if (levelScrollY < levelScrollMinY) {
                        if (levelBottom > listArea.top) {
                            levelScroller.startScroll(0, levelScrollY, 0, listArea.top - levelScrollY, TRANSITION_DURATION_MS);
                            return;
                        }
                        levelScroller.startScroll(0, levelScrollY, 0, levelScrollMinY - levelScrollY, TRANSITION_DURATION_MS);
                    }
                }
                if (activePanelState == STATE_QUESTS) {
                    int questBottom = listBounds.bottom - quests.length * questRowHeight;
                    if (questScrollY > questScrollMaxY) questListScroller.startScroll(0, questScrollY, 0, questScrollMaxY - questScrollY, TRANSITION_DURATION_MS);
                    if (questScrollY < questScrollMinY) {
                        if (questBottom > listBounds.top) {
                            questListScroller.startScroll(0, questScrollY, 0, listBounds.top - questScrollY, TRANSITION_DURATION_MS);
                            return;
                        }
                        questListScroller.startScroll(0, questScrollY, 0, questScrollMinY - questScrollY, TRANSITION_DURATION_MS);
                    }
                }
                if (activePanelState == STATE_SOCIAL) {
                    if (optionScrollY > optionScrollMaxY) optionScroller.startScroll(0, optionScrollY, 0, optionScrollMaxY - optionScrollY, TRANSITION_DURATION_MS);
                    if (optionScrollY < optionScrollMinY) {
                        // A negative optionScrollMaxY sends the panel to its upper limit instead
                        // of the lower one.
                        if (optionScrollMaxY < 0) {
                            optionScroller.startScroll(0, optionScrollY, 0, optionScrollMaxY - optionScrollY, TRANSITION_DURATION_MS);
                            return;
                        }
                        optionScroller.startScroll(0, optionScrollY, 0, optionScrollMinY - optionScrollY, TRANSITION_DURATION_MS);
                    }
                }
                break;
        }
    }

    // Loads four of the sounds read by loadRawResources. loseSoundResId is not loaded here.
    public void loadSounds(Context context) {
        SoundManager.load(clickSoundId, context);
        SoundManager.load(PageView.soundId, context);
        SoundManager.load(completedSoundId, context);
        SoundManager.load(indexSoundId, context);
    }

    // Records now as the last prompt time, which restarts the two- or three-day wait, and stops
    // the reminder dot.
    public static void markRateShown() {
        dismissPending = false;
        rateItLastShown = System.currentTimeMillis();
        prefsEditor2.putLong("RATE_IT_SHOWN", rateItLastShown);
        prefsEditor2.commit();
    }

    // Back on the rate prompt: "Later", and input is free again.
    public static void closeOverlay() {
        markRateShown();
        inputLocked = false;
    }

    // Copies the selected language's packinfo asset into wordPrefs, one record per line, keyed by
    // its first field plus _L and the language index. It then marks the language as read. The flag
    // is written even when the asset could not be opened, so later loads skip the copy.
    private static void loadPackInfo(Context context) {
        String[] fields = null;
        String line = null;
        List<String> packInfoList = new ArrayList<String>();

        try {
            // Open the packinfo file of the selected level set
            InputStream stream = shareTarget.getAssets().open("packinfofiles/L" + SettingsMenu.items[MenuItem.languageRow].selected + "_packinfo.txt");
            InputStreamReader reader = new InputStreamReader(stream, "utf-8");
            BufferedReader buffer = new BufferedReader(reader);

            // Read all pack info lines
            line = buffer.readLine();
            while (line != null) {
                packInfoList.add(line);
                line = buffer.readLine();
            }

            buffer.close();
            reader.close();
            stream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Process each pack info entry
        for (int i = 0; i < packInfoList.size(); i++) {
            // The first field, such as pack15, is the key loadPacks looks up.
            fields = packInfoList.get(i).split("~");
            String packKey = fields[0];
            wordPrefsEditor.putString(packKey + "_L" + SettingsMenu.items[MenuItem.languageRow].selected, packInfoList.get(i));
        }

        // Mark that the pack file for the current level has been read
        wordPrefsEditor.putBoolean("L" + SettingsMenu.items[MenuItem.languageRow].selected + "Packreaded", true);
        wordPrefsEditor.commit();
    }

    // Returns true only for a tap that picks a pack needing no further handling. It returns false
    // for an empty list, a row outside the list, a pack with locked set, or the last pack handed
    // to screenListener.
    private boolean handlePackTap(MotionEvent motionEvent) {

        int tappedY = (int) BitmapCache.toDesignY(motionEvent.getY());

        if (packs.length == 0) {
            return false;
        }

        // For example, tappedY 460, listScrollY 100 and itemHeight 120 give row 3. A tap above
        // the list start is ignored, also one less than a row above that integer division
        // rounds to row 0.
        int tappedIndex = (tappedY - listScrollY) / itemHeight;

        if (tappedIndex > packs.length - 1) {
            return false;
        }
        if (tappedY - listScrollY < 0) {
            return false;
        }

        // Maps the display row back to a pack index. For example, with 5 packs row 0 holds pack 4
        // and row 1 holds pack 0.
        if (GameView.swipeEnabled) {
            tappedIndex = (tappedIndex + packs.length - 1) % packs.length;
        }

        // The index is stored even when the pack turns out to be locked.
        setCurrentPackIndex(tappedIndex);

        SoundManager.play(PageView.soundId, 2);

        if (packs[tappedIndex].locked) {
            String packName = lockedText;
            // The previous pack's subtitle fills the pname placeholder, so this path needs
            // tappedIndex to be at least 1.
            String details = lockedMessageTemplate.replace("pname", "" + packs[tappedIndex - 1].subtitle);

            if (promptLockedPacks) {
                showPackPrompt = true;
            } else if (altTheme) {
                MessageBanner.show(lockedMessage, 1500);
            } else {
                MessageBanner.show(packName + " " + details, 1500);
            }
            return false;
        }

        // With swiping and music on, the last pack goes to GameView's screenListener instead of
        // the level list.
        if (GameView.swipeEnabled && tappedIndex == packs.length - 1 && GameView.musicOn) {
            GameView.Callback listener = GameView.screenListener;
            if (listener != null) {
                listener.onChange(tappedIndex);
            }
            return false;
        }
        return true;
    }

    // Reads five image records in a fixed order, each name~x~y~width~height: headerImage,
    // listTabImage, optionTabImage, highlightFrame and gridTabImage. It then builds the page views
    // through applyImageDefs, which also depends on records read by loadPackScreenLayout.
    public void loadImageDefs(BufferedReader reader, Context context) {
        String separator = new String("~");
        try {
            String line;
            String[] tokens;

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            // A file that ends early leaves line null, and the split throws NullPointerException,
            // which the IOException handler does not catch.
            tokens = line.split(separator);
            headerImage.left = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            headerImage.top = Integer.parseInt(tokens[1]);
            headerImage.right = Integer.parseInt(tokens[2]);
            headerImage.bottom = Integer.parseInt(tokens[3]);
            headerImage.padding = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            listTabImage.left = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            listTabImage.top = Integer.parseInt(tokens[1]);
            listTabImage.right = Integer.parseInt(tokens[2]);
            listTabImage.bottom = Integer.parseInt(tokens[3]);
            listTabImage.padding = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            optionTabImage.left = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            optionTabImage.top = Integer.parseInt(tokens[1]);
            optionTabImage.right = Integer.parseInt(tokens[2]);
            optionTabImage.bottom = Integer.parseInt(tokens[3]);
            optionTabImage.padding = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            highlightFrame.left = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            highlightFrame.top = Integer.parseInt(tokens[1]);
            highlightFrame.right = Integer.parseInt(tokens[2]);
            highlightFrame.bottom = Integer.parseInt(tokens[3]);
            highlightFrame.padding = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            gridTabImage.left = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            gridTabImage.top = Integer.parseInt(tokens[1]);
            gridTabImage.right = Integer.parseInt(tokens[2]);
            gridTabImage.bottom = Integer.parseInt(tokens[3]);
            gridTabImage.padding = Integer.parseInt(tokens[4]);

            applyImageDefs(context);
            return;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    // Draws the side menu panel sliding in from the right by its own width. Once menuPanelAnimator
    // reports finished, it also draws the panel's three buttons and the pulsing more-games dot.
    public void drawMenu(Canvas canvas) {
        float translateOffset;
        // Only listState 1 with a non-looping animator draws anything. The state 2 offset is
        // computed but not drawn here.
        if (!menuPanelAnimator.isLooping() && listState == 1)
            translateOffset = menuPanelAnimator.advanceBounce(optionTabImage.bottom, 0.0F, 3.0F);
        else if (menuPanelAnimator.isLooping() && listState == 2)
            translateOffset = menuPanelAnimator.advanceLinear(0.0F, optionTabImage.bottom, 3.0F);
        else
            translateOffset = 0.0F;

        if (!menuPanelAnimator.isLooping() && listState == 1) {
            // The panel moves right and up by the same offset, so it enters from the top right
            // corner.
            BitmapCache.drawImageAt(canvas, optionTabImage.left, optionTabImage.top + translateOffset, 0.0F - translateOffset, optionTabImage.bottom, optionTabImage.padding, true);

            if (menuPanelAnimator.isFinished()) {
                settingsMenuView.draw(canvas);
                infoMenuView.draw(canvas);
                moreGamesView.draw(canvas);

                // Pulsing image grows and shrinks with the sine of the angle
                if (listVisible && !moreGamesSeen) {
                    // Wrapping keeps the angle small. The absolute sine peaks at 90 and 270
                    // degrees, so the image grows and shrinks twice per turn. At 90 degrees the
                    // width is the base width plus pulseRangeX.
                    pulseAngle %= 360.0f;
                    pulseWidth = (float) (moreGamesDot.bottom + Math.abs(Math.sin(Math.toRadians(pulseAngle))) * pulseRangeX);
                    pulseHeight = (float) (moreGamesDot.padding + Math.abs(Math.sin(Math.toRadians(pulseAngle))) * pulseRangeY);

                    BitmapCache.drawCentered(canvas, moreGamesDot.left, moreGamesDot.top, moreGamesDot.right, pulseWidth, pulseHeight, true);
                }
                // The angle grows 180 degrees per PULSE_DURATION_MS, giving one grow-and-shrink
                // every 1200 ms. A 16 ms frame adds 2.4 degrees. The angle keeps advancing while
                // the dot is not drawn.
                pulseAngle += PageAnimator.getFrameDelta() * 180.0F / PULSE_DURATION_MS;
            }
        }
    }

    // Reads five sound records in a fixed order: click, page, completed, index and lose. Each
    // record's file name, cut at its first '.', is resolved to a raw resource id, and the sounds
    // are then loaded.
    public void loadRawResources(BufferedReader reader, Context context) {
        String separator = new String("~");

        try {
            String line = null;
            List<String> tokens = null;

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            clickSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            PageView.soundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            completedSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            indexSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            loseSoundResId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            loadSounds(context);
            return;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public static void showInterstitial() {
        // The screen is requested before the interstitial is.
        GameView.requestScreen(5);
        Ad_Handler.ad_ints_displayAd();
    }

    // Back on the Help/About panel: the same as its close button.
    public static void closeHelpAbout() {
        showInterstitial();
    }

    // Sets each pack's averageStars from its leading run of scored levels only. For example, stars
    // 3, 2, an unscored level and 3 give 2.5. A pack whose first level is unscored keeps its
    // previous average.
    public static void computeLevelAverages() {

        for (int i = 0; i < packs.length; i++) {

            float scale = 0;
            int count = 0;

            // Average the ratings of the leading entries that have a positive id
            for (int j = 0; j < packs[i].options.length; j++) {
                if (packs[i].options[j].bestScore > 0) {
                    scale += packs[i].options[j].stars;
                    count++;
                } else { break; }
            }

            if (count != 0) {
                packs[i].averageStars = scale / count;
            }
        }
    }


    // -- Panel / mode state --


    boolean hideTitle;


    // -- Shared bounds --

    static FloatBounds floatBounds = new FloatBounds();

    // -- Pack data --

    public static boolean firstRun = true;

    // -- Dialog state --

    int smallFontX;
    int smallFontY;

    // -- Scroll state --

    static PageView sharedPage;


    // -- UI elements --

    StrokedText footerText;


    Bounds packsTabImage;
    Bounds questsTabImage;
    Bounds livesIcon;
    public boolean hasTiles;


    // -- Scroll physics --

    int boardDragOffset;
    int listCenterY;
    int dragStartY;
    int listContentHeight;

    int dragStartX;

    Bounds socialTabImage;

    Bounds leftPanel;

    // -- Layout configuration --

    Bounds bottomPanel;
    Bounds reminderDot;

    StrokedText[] labelFonts;

    // -- Reminder dot pulse --


    float reminderPulseAngle;
    // Reads four image records and one trailing record from a layout file, in this fixed order:
    // helpAboutPanel, closeButtonImage, aboutButtonImage, helpButtonImage, then the two-integer
    // entry. Reordering the file lines reassigns every rectangle. closeButtonImage,
    // aboutButtonImage and helpButtonImage must already be allocated; helpAboutPanel is the only
    // one created at declaration.
    public void loadHelpAboutLayout(BufferedReader br, Context ctx) {
        String delim = new String("~");
        try {
            String[] parts;
            String line = br.readLine();
            // Blank and // lines are skipped.
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            helpAboutPanel.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            helpAboutPanel.top = Integer.parseInt(parts[1]);
            helpAboutPanel.right = Integer.parseInt(parts[2]);
            helpAboutPanel.bottom = Integer.parseInt(parts[3]);
            helpAboutPanel.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            closeButtonImage.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            closeButtonImage.top = Integer.parseInt(parts[1]);
            closeButtonImage.right = Integer.parseInt(parts[2]);
            closeButtonImage.bottom = Integer.parseInt(parts[3]);
            closeButtonImage.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            aboutButtonImage.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            aboutButtonImage.top = Integer.parseInt(parts[1]);
            aboutButtonImage.right = Integer.parseInt(parts[2]);
            aboutButtonImage.bottom = Integer.parseInt(parts[3]);
            aboutButtonImage.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            helpButtonImage.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            helpButtonImage.top = Integer.parseInt(parts[1]);
            helpButtonImage.right = Integer.parseInt(parts[2]);
            helpButtonImage.bottom = Integer.parseInt(parts[3]);
            helpButtonImage.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            // the last entry is parsed but its values are not stored
            parts = line.split(delim);
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
// setupButtons runs only when every record parsed, because it sits inside the try.
setupButtons(ctx);
        } catch (IOException e) {

        }
    }

    // activePanelState picks the screen (1 is the pack screen, with activeScrollMode 1 or 2; 2 is
    // the quest list; 3 is tiles). Any other value draws only the overlays that follow the switch.
    public void draw(Canvas c) {
        int iconId;
        switch (activePanelState) {
            case STATE_PACKS:
                switch (activeScrollMode) {
                    case 1:
                        // The tab image is drawn at twice backRect's height.
                        BitmapCache.drawImageAt(c, packsTabImage.left, backRect.top, backRect.right, backRect.bottom,
                                backRect.padding * 2, true);
                        // Clipping with DIFFERENCE removes the leftPanel and rightPanel rectangles
                        // from the drawable area, so list rows passing under them are not painted
                        // there. restore removes the clip again.
                        c.save();
                        c.clipRect(BitmapCache.toPixelX(leftPanel.top), BitmapCache.toPixelY(leftPanel.right),
                                BitmapCache.toPixelX(leftPanel.top + leftPanel.bottom),
                                BitmapCache.toPixelY(leftPanel.right + leftPanel.padding), Region.Op.DIFFERENCE);
                        c.clipRect(BitmapCache.toPixelX(rightPanel.top), BitmapCache.toPixelY(rightPanel.right),
                                BitmapCache.toPixelX(rightPanel.top + rightPanel.bottom),
                                BitmapCache.toPixelY(rightPanel.right + rightPanel.padding), Region.Op.DIFFERENCE);
                        drawPackList(c);
                        c.restore();
                        // The footer shows the selected settings text only while music is on,
                        // placed slightly higher when colour bars are on.
                        if (SettingsMenu.isMusicOn()) {
                            if (colorBarsEnabled) {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.8f);
                            } else {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.94f);
                            }
                        }
                        // Tab captions: the active tab's caption uses labelFonts[0] and the others
                        // labelFonts[1]. On the packs tab the active caption is also shifted by
                        // half the footer text's height.
                        if (hasTiles) {
                            float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                            float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                            float footHalfH = BitmapCache.toDesignY(footerText.measureHeight("A")) / 2.0f;
                            labelFonts[0].drawText(c, leftLabel, 62, backRect.right + (backRect.padding / 2) + boldHalfH - footHalfH);
                            labelFonts[1].drawText(c, centerLabel, 171,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                            labelFonts[1].drawText(c, questsText, 269, backRect.right + (backRect.padding / 2) + normalHalfH);
                        }
                        break;
                    case 2:
                        int colorIndex;
                        if (colorBarsEnabled) {
                            // colorCount must be above zero whenever colorBarsEnabled is set, or
                            // the modulo throws. Colours cycle per pack: with 4 colours, pack 6
                            // uses colour 2 and currentColorIndex holds 3 for the next pack.
                            colorIndex = getCurrentPackIndex() % colorCount;
                            this.currentColorIndex = (getCurrentPackIndex() + 1) % colorCount;
                        } else {
                            colorIndex = 0;
                        }
                        BitmapCache.drawImageAt(c, packsTabImage.left, backRect.top, backRect.right, backRect.bottom,
                                backRect.padding * 2, true);
                        c.save();
                        // In level mode the clip removes the shopButton and bottomPanel rectangles
                        // instead.
                        c.clipRect(BitmapCache.toPixelX(shopButton.top), BitmapCache.toPixelY(shopButton.right),
                                BitmapCache.toPixelX(shopButton.top + shopButton.bottom),
                                BitmapCache.toPixelY(shopButton.right + shopButton.padding), Region.Op.DIFFERENCE);
                        c.clipRect(BitmapCache.toPixelX(bottomPanel.top), BitmapCache.toPixelY(bottomPanel.right),
                                BitmapCache.toPixelX(bottomPanel.top + bottomPanel.bottom),
                                BitmapCache.toPixelY(bottomPanel.right + bottomPanel.padding), Region.Op.DIFFERENCE);
                        drawLevelList(c);
                        c.restore();
                        // The current pack's header card is drawn over the list at boardY, either
                        // in its pack colour or with the row image.
                        if (colorBarsEnabled) {
                            fillHighlightRoundRect(c, boardX + 3, boardY + 4, boardWidth - 6, boardHeight - 8,
                                    5.0f, 5.0f, Color.rgb(colors[colorIndex].red, colors[colorIndex].green,
                                            colors[colorIndex].blue),
                                    255, 1);
                            strokeRoundRect(c, boardX + 3, boardY + 4, boardWidth - 6, boardHeight - 8, 5.0f,
                                    5.0f, Color.rgb(255, 255, 0), 1.5f, 255);
                        } else {
                            BitmapCache.drawImageAt(c, packRowImage.left, boardX, boardY, boardWidth, boardHeight, true);
                        }
                        pointsText.drawTextWithAlpha(c, packs[getCurrentPackIndex()].subtitle, smallFontX,
                                boardY + smallFontY, 255);
                        // The icon choice repeats drawPackList's rule for packs 16, 17 and 18.
                        if (SettingsMenu.getSelectedText().equals("English")) {
                            iconId = iconIds[getCurrentPackIndex()];
                            BitmapCache.drawCentered(c, iconId, boardX + packIconBox.top + packIconBox.bottom / 2,
                                    (boardY + smallFontY) - 5, packIconBox.bottom, packIconBox.padding, true);
                        } else if (getCurrentPackIndex() != 16 && getCurrentPackIndex() != 17) {
                            if (getCurrentPackIndex() == 18) {
                                iconId = iconIds[getCurrentPackIndex() + 3];
                                BitmapCache.drawCentered(c, iconId, boardX + packIconBox.top + packIconBox.bottom / 2,
                                        (boardY + smallFontY) - 5, packIconBox.bottom, packIconBox.padding, true);
                            } else {
                                iconId = iconIds[getCurrentPackIndex()];
                                BitmapCache.drawCentered(c, iconId, boardX + packIconBox.top + packIconBox.bottom / 2,
                                        (boardY + smallFontY) - 5, packIconBox.bottom, packIconBox.padding, true);
                            }
                        } else {
                            iconId = iconIds[getCurrentPackIndex() + 1];
                            BitmapCache.drawCentered(c, iconId, boardX + packIconBox.top + packIconBox.bottom / 2,
                                    (boardY + smallFontY) - 5, packIconBox.bottom, packIconBox.padding, true);
                        }
                        if (!this.hideTitle) {
                            titleFont.drawTextWithAlpha(c, packs[getCurrentPackIndex()].title.toUpperCase(),
                                    nameX, boardY + nameY, 255);
                        }
                        if (hasTiles) {
                            float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                            float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                            float footHalfH = BitmapCache.toDesignY(footerText.measureHeight("A")) / 2.0f;
                            labelFonts[0].drawText(c, leftLabel, 62,
                                    backRect.right + (backRect.padding / 2) + boldHalfH - footHalfH);
                            labelFonts[1].drawText(c, centerLabel, 171,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                            labelFonts[1].drawText(c, questsText, 269,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                        }
                        if (SettingsMenu.isMusicOn()) {
                            if (colorBarsEnabled) {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.85f);
                            } else {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.94f);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case STATE_QUESTS:
                BitmapCache.drawImageAt(c, questsTabImage.left, backRect.top, backRect.right, backRect.bottom,
                        backRect.padding * 2, true);
                c.save();
                c.clipRect(BitmapCache.toPixelX(leftPanel.top), BitmapCache.toPixelY(leftPanel.right),
                        BitmapCache.toPixelX(leftPanel.top + leftPanel.bottom),
                        BitmapCache.toPixelY(leftPanel.right + leftPanel.padding), Region.Op.DIFFERENCE);
                c.clipRect(BitmapCache.toPixelX(rightPanel.top), BitmapCache.toPixelY(rightPanel.right),
                        BitmapCache.toPixelX(rightPanel.top + rightPanel.bottom),
                        BitmapCache.toPixelY(rightPanel.right + rightPanel.padding), Region.Op.DIFFERENCE);
                drawQuestList(c);
                c.restore();
                if (hasTiles) {
                    float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                    float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                    labelFonts[1].drawText(c, leftLabel, 51,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    labelFonts[1].drawText(c, centerLabel, 148,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    labelFonts[0].drawText(c, questsText, 257, backRect.right + (backRect.padding / 2) + boldHalfH);
                }
                break;
            case STATE_SOCIAL:
                BitmapCache.drawImageAt(c, socialTabImage.left, backRect.top, backRect.right, backRect.bottom,
                        backRect.padding * 2, true);
                drawTileList(c);
                if (hasTiles) {
                    float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                    float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                    labelFonts[1].drawText(c, leftLabel, 51,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    labelFonts[0].drawText(c, centerLabel, 160,
                            backRect.right + (backRect.padding / 2) + boldHalfH);
                    labelFonts[1].drawText(c, questsText, 269,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                }
                break;
            default:
                break;
        }
        // These overlays are drawn on every tab.
        drawTitleAnimations(c);
        drawTicker(c);
        // A pending settings reset is applied here, once, on the next frame.
        if (SettingsMenu.resetPending) {
            resetGameWithPacks();
            SettingsMenu.resetPending = false;
        }
        bonusButton.draw(c);
        if (livesEnabled) {
            // The pulse angle grows by 3/35 degree per ms, about 86 degrees a second, so one |sin|
            // cycle of 180 degrees takes about 2.1 s.
            livesPulseAngle += (3.0f * PageAnimator.getFrameDelta()) / 35.0f;
            livesPulseAngle %= 360.0f;
            float pulse = ((float) Math.abs(Math.sin(Math.toRadians(livesPulseAngle))));
            int baseSize = livesIcon.bottom;
            // The icon swings between 1/1.2 and 1/1.2 + 0.2 times its base size. For example, a
            // base of 60 gives 50 to 62.
            float buttonSize = (pulse * baseSize * 0.2f) + (baseSize / 1.2f);
            BitmapCache.drawImageAt(c, livesPanel.left, livesPanel.top,
                    livesPanel.right, livesPanel.bottom, livesPanel.padding, true);
            BitmapCache.drawCentered(c, livesIcon.left, livesIcon.top, livesIcon.right, buttonSize, buttonSize, true);
            // The lives text is scaled by the same ratio as the button, so both pulse together.
            // Above 99 lives it is reduced to 60% of that.
            float livesTextScaled = ((livesTextSize * buttonSize) / livesIcon.bottom);
            if (LivesCounter.currentLives() > 99)
                livesTextScaled = (livesTextSize * 0.6f * buttonSize) / livesIcon.bottom;
            GameView.getLivesCounter().countText.setTextSize(livesTextScaled);
            GameView.getLivesCounter().drawLives(c);
            if (scrollOffset > 5.0f)
                scrollOffset = 0.0f;
            // The life flight only runs in scroll mode 2; in any other mode the flag is dropped
            // and the progress zeroed, so the flight does not resume later.
            if (lifeInFlight) {
                if (activeScrollMode == 2)
                    drawLifeFlight(c);
                else {
                    flightProgress = 0.0f;
                    lifeInFlight = false;
                }
            }
        }
        // Once moreGamesSeen is set, the reminder dot stops drawing even while dismissPending stays true.
        if (dismissPending && !moreGamesSeen) {
            reminderPulseAngle %= 360.0f;
            // |sin| repeats every 180 degrees, so width grows from reminderDot.bottom by up to
            // wobbleRangeX and height from reminderDot.padding by up to wobbleRangeY, once per half turn.
            pulseWidth = (float) (reminderDot.bottom + (Math.abs(Math.sin(Math.toRadians(reminderPulseAngle))) * wobbleRangeX));
            pulseHeight = (float) (reminderDot.padding + (Math.abs(Math.sin(Math.toRadians(reminderPulseAngle))) * wobbleRangeY));
            BitmapCache.drawCentered(c, reminderDot.left, reminderDot.top, reminderDot.right, pulseWidth, pulseHeight, true);
            // The angle advances at 180 degrees per PULSE_DURATION_MS, the same rate as the
            // more-games dot.
            reminderPulseAngle += (180.0f * PageAnimator.getFrameDelta()) / PULSE_DURATION_MS;
        }
    }  // end draw()


	public static Bounds backdrop = new Bounds();
	public static int highlightTarget;
	public static boolean showHelpView = true;

	// Each stored pack is a '~'-separated record: id, caption, levelCount, kind,
	// title, two color values, locked-at-start flag and, when set, a tag.
	private static void loadPacks(ArrayList<ItemSpec> packList) {
		int i, j;
		String data;
		String[] parts;
		ItemSpec pack;
		String separator = new String("~");

		// order in which the packs are listed
		int[] indices = { 15, 7, 1, 9, 19, 4, 0, 3, 8, 5, 6, 11, 12, 13, 14, 16,
				17, 18, 20, 2, 10, 21 };
		// The order for the other languages, which have 19 packs.
		int[] indices2 = { 13, 6, 1, 8, 16, 3, 0, 2, 7, 4, 5, 9, 10, 11, 12, 14,
				15, 17, 18 };

		if (SettingsMenu.items[MenuItem.languageRow].selected == 0) {
			for (i = 0; i < 22; i++) {
				// The key pack<n>_L<language> is the one loadPackInfo, loadPackInfoFile and
				// savePackInfo write. A missing record is skipped, so there can be fewer than 22
				// packs.
				data = wordPrefs.getString("pack" + indices[i] + "_"
						+ "L" + SettingsMenu.items[MenuItem.languageRow].selected, "");
				if (data.length() > 0) {
					pack = new ItemSpec();

					parts = data.split(separator);

					// Field 0 keeps its "pack" prefix, so "pack15" gives a packNumber of 15. A
					// non-numeric field throws NumberFormatException.
					pack.packNumber = Integer.parseInt(parts[0].replace("pack",
							""));
					pack.caption = parts[1];
					// A caption missing from categoryInfo leaves subtitle null.
					pack.subtitle = categoryInfo.get(pack.caption);

					pack.levelCount = Integer.parseInt(parts[2]);
					pack.kind = Integer.parseInt(parts[3]);
					pack.title = new String(parts[4]);
					pack.colors = new int[2];

					for (j = 0; j < pack.colors.length; j++) {
						pack.colors[j] = Integer.parseInt(parts[5 + j]);
					}

					// With two colors, the lockedAtStart flag is field 7 and the tag is field 8. Any
					// text other than "true", in any case, reads as not locked. A record with too few
					// fields throws ArrayIndexOutOfBoundsException.
					pack.lockedAtStart = Boolean
							.parseBoolean(parts[5 + pack.colors.length]);
					if (pack.lockedAtStart) {
						// Only packs locked at start read a tag field.
						pack.tag = parts[5 + pack.colors.length + 1];
					}

					packList.add(pack);
				}
			}
		} else {
			for (i = 0; i < 19; i++) {
				data = wordPrefs.getString("pack" + indices2[i] + "_"
						+ "L" + SettingsMenu.items[MenuItem.languageRow].selected, "");
				if (data.length() > 0) {
					pack = new ItemSpec();

					parts = data.split(separator);

					pack.packNumber = Integer.parseInt(parts[0].replace("pack",
							""));
					pack.caption = parts[1];
					pack.subtitle = categoryInfo.get(pack.caption);

					pack.levelCount = Integer.parseInt(parts[2]);
					pack.kind = Integer.parseInt(parts[3]);
					pack.title = new String(parts[4]);
					pack.colors = new int[2];

					for (j = 0; j < pack.colors.length; j++) {
						pack.colors[j] = Integer.parseInt(parts[5 + j]);
					}

					pack.lockedAtStart = Boolean
							.parseBoolean(parts[5 + pack.colors.length]);
					if (pack.lockedAtStart) {
						pack.tag = parts[5 + pack.colors.length + 1];
					}

					packList.add(pack);
				}
			}
		}
	}

	// Adds bestScore over all options, and an empty array gives 0.
	public static int sumCounts(ItemOption[] options) {
		int total = 0;
		for (int k = 0; k < options.length; k++) {
			total += options[k].bestScore;
		}
		return total;
	}

	// Rates a score against two ascending thresholds. With thresholds {100, 200}, 250 gives 3, 150
	// gives 2, 50 gives 1 and 0 gives 0. Without thresholds every score rates 3.
	public static float starRating(int score, int[] thresholds) {
		if (thresholds == null)
			return 3f;

		if (score >= thresholds[1])
			return 3;
		if (score >= thresholds[0])
			return 2;
		if (score > 0)
			return 1;
		return 0;
	}

	// Releases the bitmaps loadImages put in BitmapCache, including every pack icon and both
	// images of each quest.
	public void recycleImages() {
		BitmapCache.release(backdrop.left);
		BitmapCache.release(packRowImage.left);
		BitmapCache.release(levelRowImage.left);
		BitmapCache.release(packsTabImage.left);
		BitmapCache.release(questsTabImage.left);
		BitmapCache.release(socialTabImage.left);
		BitmapCache.release(bannerRect.left);
		BitmapCache.release(arrowLeft.left);
		BitmapCache.release(arrowRight.left);
		BitmapCache.release(buttonV.left);
		BitmapCache.release(menuIcon.left);
		BitmapCache.release(levelStarBar.left);
		BitmapCache.release(packStarBar.left);
		BitmapCache.release(questDoneRow.left);
		BitmapCache.release(questOpenRow.left);
		BitmapCache.release(questBadge.left);
		BitmapCache.release(questDoneMark.left);
		BitmapCache.release(questOpenMark.left);
		BitmapCache.release(optionTabImage.left);
		BitmapCache.release(highlightFrame.left);
		BitmapCache.release(livesPanel.left);
		BitmapCache.release(livesIcon.left);
		BitmapCache.release(packLockIcon.left);
		BitmapCache.release(switchOn.left);
		BitmapCache.release(switchOff.left);
		BitmapCache.release(moreGamesDot.left);
		BitmapCache.release(reminderDot.left);
		BitmapCache.release(ratePanel.left);
		BitmapCache.release(buttonW2.left);
		BitmapCache.release(buttonX2.left);
		BitmapCache.release(buttonZ2.left);
		BitmapCache.release(buttonY2.left);
		BitmapCache.release(arrowBox.left);
		for (int i = 0; i < iconIds.length; i++) {
			BitmapCache.release(iconIds[i]);
		}
		BitmapCache.release(closingRowImage.left);
		BitmapCache.release(buttonG.left);
		BitmapCache.release(adButton.left);
		for (int j = 0; j < quests.length; j++) {
			BitmapCache.release(quests[j].left);
			BitmapCache.release(quests[j].top);
		}
	}


	Bounds levelBox;
	Bounds buttonMs;
	Bounds buttonB;
	Bounds buttonC;
	Bounds buttonG;
	Bounds buttonH;
	Bounds buttonN;
	Bounds buttonU2;
	Bounds buttonV2;
	Bounds buttonW2;
	Bounds buttonX2;
	Bounds buttonY2;
	Bounds buttonZ2;
	Bounds buttonE0;

	// Fades tabColor from fromColor to toColor by ARGB interpolation and records the target in
	// highlightTarget. A negative duration keeps the default length.
	public static void animateColor(int fromColor, final int toColor, int duration) {
		highlightTarget = toColor;
		ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animator) {
		        int animatedColor = (Integer) animator.getAnimatedValue();
		        PackScreen.tabColor = animatedColor;
		    }
		});
		
		if (duration >=0)
			va.setDuration(duration);
		va.start();
	}

	// Reads the lines of an asset category file into the category cache.
	private static void loadCategory(Context ctx, String name) {
		// Category word files are read as Cp1252, unlike the UTF-8 pack and category info files. A
		// read error is printed, and that category is left out of the cache.
		ArrayList<String> lines = new ArrayList<String>();
		try {
			InputStream is = ctx.getAssets().open("Categories/" + name + ".txt");
			InputStreamReader isr = new InputStreamReader(is, "Cp1252");
			BufferedReader br = new BufferedReader(isr);
			String line;
			line = br.readLine();
			while (line != null) {
				lines.add(line);
				line = br.readLine();
			}
			br.close();
			if (categoryCache != null) {
				categoryCache.put(name, lines);
			}
		} catch (IOException e) {
			System.out.println("------pack gen exception:" + e.toString());
		}
	}
	
	// Turns a tap in the level list into a level index. Rows past the pack's levels but within the
	// extra rows show the unlock hint. Rows beyond those, taps above the first row and locked
	// levels return false. On the last pack with swiping and sound on, the row goes to
	// screenListener. Otherwise currentLevel is set and the method returns true.
	private boolean handleLevelTap(MotionEvent e) {
		int touchY = (int) BitmapCache.toDesignY(e.getY());

		if (packs[getCurrentPackIndex()].options.length == 0) {
			return false;
		}

		// rows just past the pack's list show the hint
		if (((touchY - levelScrollY) / cellHeight) > (packs[getCurrentPackIndex()].levelCount - 1)
				&& ((touchY - levelScrollY) / cellHeight) < (packs[getCurrentPackIndex()].levelCount + extraRowCount)) {
				// For example, levelScrollY 100, cellHeight 60, levelCount 20 and extraRowCount 3
				// make a tap at y 1330 row 20. That row is inside the extra rows 20 to 22, so the
				// hint shows.
				MessageBanner.show(hintText, 2500);
				return false;

		} else if (((touchY - levelScrollY) / cellHeight) > (packs[getCurrentPackIndex()].levelCount - 1)) {
			return false;
		}

		// Taps above the first row divide to row 0 or less and pass the row tests, so this direct
		// check on the difference is what rejects them.
		if ((touchY - levelScrollY) < 0) {
			return false;
		}

		// A locked option is not selected; it only shows the hint.
		if (packs[getCurrentPackIndex()].options[(touchY - levelScrollY) / cellHeight].locked) {
			MessageBanner.show(hintText, 2500);
			return false;
		}

		if (GameView.swipeEnabled && getCurrentPackIndex() == (packs.length - 1) ) {
			if (GameView.sfxOn ) {
				GameView.Callback callback = GameView.screenListener;
				if (callback != null) {
					callback.onSelect((touchY - levelScrollY) / cellHeight);
				}
				return false;
			}
		}

		setCurrentLevel((touchY - levelScrollY) / cellHeight);
		return true;

	}

	// Forwards a raw event to the page views of the current screen. These are the side menu
	// buttons on screen 5 while listPending is set, the tile views on screen 1 in the social tab,
	// the Help/About views on screen 6 (help only when showHelpView is set), and the bonus button
	// on screen 1.
	public void touch(int i, int x, int y) {
		if (listPending ) {
			if (GameView.getCurrentScreen() == 5) {
				settingsMenuView.onTouch(i, x, y);
				infoMenuView.onTouch(i, x, y);
				moreGamesView.onTouch(i, x, y);
			}

		}	
		if (activePanelState == STATE_SOCIAL) {
			if (GameView.getCurrentScreen() == 1) {
				headerView.onTouch(i, x, y);
				footerView.onTouch(i, x, y);
			}
		}
		
		if (GameView.getCurrentScreen() == 6) {
			aboutView.onTouch(i, x, y);
			if (showHelpView)
				helpView.onTouch(i, x, y);
			helpAboutCloseView.onTouch(i, x, y);
		}
		
		if (GameView.getCurrentScreen() == 1) {
			bonusButton.onTouch(i, x, y);
		}
		
	}


  // Static fields are shared by every PackScreen. loadPackScreenLayout writes several of them
  // through this, so the screen loaded last sets them for all instances.
  public static boolean switchEnabled;
  static int activeIndex;
  public static String statusText;
  public static boolean refreshPending;
  static StrokedText tickerFont;
  public static StrokedText buttonLabelFont;
  // Only these four static objects and nothing else are created at declaration.
  // loadPackScreenLayout only sets members, so every other Bounds, FloatBounds and Rect field it
  // writes must already hold an object before it runs.
  static FloatBounds barCardArea = new FloatBounds();
  public static boolean firstLaunch = true;
  boolean separatorEnabled;
  StrokedText modeText;
  StrokedText pointsText;
  StrokedText starsText;
  StrokedText movesText;
  StrokedText timeText;
  StrokedText hintText2;
  StrokedText goalText;
  StrokedText footerLabel;
  // Blinking texts: guideText for the unlock hints, rewardText for achieved quest texts and
  // noticeText for open quest descriptions.
  BlinkingText guideText;
  BlinkingText guideTextWide;
  BlinkingText noticeText;
  BlinkingText rewardText;
  int separatorSize;
  private int bonusLimit;
  StrokedText footerShadow;
  int infoSpacing;
  int hintY;
  int startingIndex;
  float scrollPosition = 0.0F;
  Bounds infoMenuButton;
  Bounds moreGamesButton;
  Bounds infoButton;
  Bounds shopButton;
  Bounds resumeIcon;
  Bounds rateNowButton;
  Bounds levelRowImage;
  Bounds questOpenRow;
  Bounds questBadge;
  Bounds questDoneMark;
  Bounds questOpenMark;
  Bounds settingsButton;
  Bounds rewardButton;
  Bounds difficultyButton;
  Bounds adButton;
  Bounds rateThanksImage;
  Bounds middleButton;
  Bounds ratedButton;
  Bounds livesPanel;
  Bounds switchOn;
  Bounds switchOff;
  Bounds closingRowImage;
  Bounds packLockIcon;
  FloatBounds playButtonArea;
  FloatBounds rightPanelArea;
  FloatBounds shopButtonArea;
  FloatBounds bottomPanelArea;
  FloatBounds keyMargins;
  FloatBounds adMargins;

  // Reads the main layout file record by record in a fixed order, one '~'-separated line per
  // record after skipping blank and // lines, then hands the same reader to
  // SettingsMenu.loadConfig. Every record must be present, because a file that ends early leaves
  // line null and the next split throws. Text styles take ten fields: a label, size, red, green,
  // blue, scale, then alpha, red, green and blue of a second colour. An alpha of 0 turns the
  // stroke off.
  public void loadPackScreenLayout(BufferedReader reader, Context context)
  {
		try
		{
			String line = null;
			String prefix=new String("//");

			// Every entry is one "~"-separated line; blank lines and "//" comment lines are skipped
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}

			String delimiter=new String("~");
			String[] strsplit = line.split(delimiter);
			
			// Image records are name~x~y~width~height, with the drawable name cut at its first
			// '.'.
			this.resumeIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.resumeIcon.top = Integer.parseInt(strsplit[1]);
			this.resumeIcon.right = Integer.parseInt(strsplit[2]);
			this.resumeIcon.bottom = Integer.parseInt(strsplit[3]);
			this.resumeIcon.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bannerRect.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.bannerRect.top = Integer.parseInt(strsplit[1]);
			this.bannerRect.right = Integer.parseInt(strsplit[2]);
			this.bannerRect.bottom = Integer.parseInt(strsplit[3]);
			this.bannerRect.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowLeft.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowLeft.top = Integer.parseInt(strsplit[1]);
			this.arrowLeft.right = Integer.parseInt(strsplit[2]);
			this.arrowLeft.bottom = Integer.parseInt(strsplit[3]);
			this.arrowLeft.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowRight.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowRight.top = Integer.parseInt(strsplit[1]);
			this.arrowRight.right = Integer.parseInt(strsplit[2]);
			this.arrowRight.bottom = Integer.parseInt(strsplit[3]);
			this.arrowRight.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.buttonV.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.buttonV.top = Integer.parseInt(strsplit[1]);
			this.buttonV.right = Integer.parseInt(strsplit[2]);
			this.buttonV.bottom = Integer.parseInt(strsplit[3]);
			this.buttonV.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.backdrop.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.backdrop.top = Integer.parseInt(strsplit[1]);
			this.backdrop.right = Integer.parseInt(strsplit[2]);
			this.backdrop.bottom = Integer.parseInt(strsplit[3]);
			this.backdrop.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.settingsButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.settingsButton.top = Integer.parseInt(strsplit[1]);
			this.settingsButton.right = Integer.parseInt(strsplit[2]);
			this.settingsButton.bottom = Integer.parseInt(strsplit[3]);
			this.settingsButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.difficultyButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.difficultyButton.top = Integer.parseInt(strsplit[1]);
			this.difficultyButton.right = Integer.parseInt(strsplit[2]);
			this.difficultyButton.bottom = Integer.parseInt(strsplit[3]);
			this.difficultyButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}

			strsplit = line.split(delimiter);
			Integer.parseInt(strsplit[0]);
			Integer.parseInt(strsplit[1]);
			// Only the third field is kept, in startingIndex.
			this.startingIndex=Integer.parseInt(strsplit[2]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);


			// When the flag is true, this record also sets the language row index and takes the
			// footer text style from fields 2 to 11.
			boolean entryEnabled=Boolean.parseBoolean(strsplit[0]);
			if (entryEnabled == true) {
				MenuItem.languageRow = Integer.parseInt(strsplit[1]);
				MenuItem.setLanguageEnabled(entryEnabled);
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[2];
				labelInfo.offsetX = Integer.parseInt(strsplit[3]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]), Integer.parseInt(strsplit[6]));
				labelInfo.scale = Float.parseFloat(strsplit[7]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]), Integer.parseInt(strsplit[11]));
				this.footerText = new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
				// footerShadow uses the same style one size smaller.
				this.footerShadow = new StrokedText(context, labelInfo.label, labelInfo.offsetX - 1.0F, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
				new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			// Same flag rule. When true, the extra rows are shown and extraRowCount is read.
			// Otherwise extraRowCount keeps its earlier value.
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			if (entryEnabled == true) {
				MenuItem.setExtraRowsShown(entryEnabled);
				this.extraRowCount =(Integer.parseInt(strsplit[1]));
			}
					
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// Plain rectangle records hold x, y, width and height. backRect also sizes the tab
			// images.
			this.backRect.top = Integer.parseInt(strsplit[0]);
			this.backRect.right = Integer.parseInt(strsplit[1]);
			this.backRect.bottom = Integer.parseInt(strsplit[2]);
			this.backRect.padding = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// leftPanel is removed from the pack and quest list drawing area, and playButtonArea
			// takes the four floats that follow.
			this.leftPanel.top = Integer.parseInt(strsplit[0]);
			this.leftPanel.right = Integer.parseInt(strsplit[1]);
			this.leftPanel.bottom = Integer.parseInt(strsplit[2]);
			this.leftPanel.padding = Integer.parseInt(strsplit[3]);
			this.playButtonArea.left = Float.parseFloat(strsplit[4]);
			this.playButtonArea.top = Float.parseFloat(strsplit[5]);
			this.playButtonArea.right = Float.parseFloat(strsplit[6]);
			this.playButtonArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// rightPanel is the second rectangle removed from the pack and quest list drawing
			// area.
			this.rightPanel.top= Integer.parseInt(strsplit[0]);
			this.rightPanel.right = Integer.parseInt(strsplit[1]);
			this.rightPanel.bottom = Integer.parseInt(strsplit[2]);
			this.rightPanel.padding = Integer.parseInt(strsplit[3]);
			this.rightPanelArea.left = Float.parseFloat(strsplit[4]);
			this.rightPanelArea.top = Float.parseFloat(strsplit[5]);
			this.rightPanelArea.right = Float.parseFloat(strsplit[6]);
			this.rightPanelArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// shopButton here and bottomPanel next are the two rectangles removed from the level
			// list drawing area.
			this.shopButton.top = Integer.parseInt(strsplit[0]);
			this.shopButton.right = Integer.parseInt(strsplit[1]);
			this.shopButton.bottom = Integer.parseInt(strsplit[2]);
			this.shopButton.padding = Integer.parseInt(strsplit[3]);
			this.shopButtonArea.left = Float.parseFloat(strsplit[4]);
			this.shopButtonArea.top = Float.parseFloat(strsplit[5]);
			this.shopButtonArea.right = Float.parseFloat(strsplit[6]);
			this.shopButtonArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bottomPanel.top = Integer.parseInt(strsplit[0]);
			this.bottomPanel.right = Integer.parseInt(strsplit[1]);
			this.bottomPanel.bottom = Integer.parseInt(strsplit[2]);
			this.bottomPanel.padding = Integer.parseInt(strsplit[3]);
			this.bottomPanelArea.left = Float.parseFloat(strsplit[4]);
			this.bottomPanelArea.top = Float.parseFloat(strsplit[5]);
			this.bottomPanelArea.right = Float.parseFloat(strsplit[6]);
			this.bottomPanelArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			// The flags of the next two entries overwrite livesEnabled as well, so after loading it
			// holds the flag from the third of these entries.
			this.livesEnabled=entryEnabled;

			if(entryEnabled)
			{
				// adRect takes left, top, right and bottom directly, not a width and height.
				this.adRect.left=Integer.parseInt(strsplit[1]);
				this.adRect.top=Integer.parseInt(strsplit[2]);
				this.adRect.right=Integer.parseInt(strsplit[3]);
				this.adRect.bottom=Integer.parseInt(strsplit[4]);
				this.livesPanel.left=context.getResources().getIdentifier(strsplit[5].substring(0,strsplit[5].indexOf(".")), "drawable", context.getPackageName());
				this.livesPanel.top=Integer.parseInt(strsplit[6]);
				this.livesPanel.right=Integer.parseInt(strsplit[7]);
				this.livesPanel.bottom=Integer.parseInt(strsplit[8]);
				this.livesPanel.padding=Integer.parseInt(strsplit[9]);
				
				this.livesIcon.left = context.getResources().getIdentifier(strsplit[10].substring(0,strsplit[10].indexOf(".")), "drawable", context.getPackageName());
				this.livesIcon.top = Integer.parseInt(strsplit[11]);
				this.livesIcon.right = Integer.parseInt(strsplit[12]);
				this.livesIcon.bottom = Integer.parseInt(strsplit[13]);
				this.livesIcon.padding = Integer.parseInt(strsplit[14]);
				
				// These four values go to the object returned by GameView.getLivesCounter(), not to this
				// screen.
				GameView.getLivesCounter().countX=Integer.parseInt(strsplit[15]);
				GameView.getLivesCounter().countY=Integer.parseInt(strsplit[16]);
				GameView.getLivesCounter().timerY=Integer.parseInt(strsplit[17]);
				GameView.getLivesCounter().textX=Integer.parseInt(strsplit[18]);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			this.livesEnabled=entryEnabled;

			if(entryEnabled)
			{
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[1];
				labelInfo.offsetX = Integer.parseInt(strsplit[2]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]));
				labelInfo.scale = Float.parseFloat(strsplit[6]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]));
				GameView.getLivesCounter().countText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
				if(Color.alpha(labelInfo.count)==0)
					GameView.getLivesCounter().countText.setStrokeEnabled(false);
				// livesTextSize takes the same number as the text's second field.
				this.livesTextSize = labelInfo.offsetX;
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			this.livesEnabled=entryEnabled;
			
			if(entryEnabled)
			{
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[1];
				labelInfo.offsetX = Integer.parseInt(strsplit[2]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]));
				labelInfo.scale = Float.parseFloat(strsplit[6]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]));
				GameView.getLivesCounter().titleText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
				
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// packLockIcon is drawn on locked pack rows.
			this.packLockIcon.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.packLockIcon.top=Integer.parseInt(strsplit[1]);
			this.packLockIcon.right=Integer.parseInt(strsplit[2]);
			this.packLockIcon.bottom=Integer.parseInt(strsplit[3]);
			this.packLockIcon.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			// Bonus switch record: the flag, the bonusRect edges, the on and off image names, and
			// one shared x, y, width and height. switchEnabled keeps the flag.
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			this.switchEnabled=entryEnabled;
			if(entryEnabled){
				this.bonusRect.left = Integer.parseInt(strsplit[1]);
				this.bonusRect.top = Integer.parseInt(strsplit[2]);
				this.bonusRect.right = Integer.parseInt(strsplit[3]);
				this.bonusRect.bottom = Integer.parseInt(strsplit[4]);
				this.switchOn.left = context.getResources().getIdentifier(strsplit[5].substring(0, strsplit[5]
						.indexOf(".")), "drawable", context.getPackageName());
				this.switchOff.left = context.getResources().getIdentifier(strsplit[6].substring(0, strsplit[6]
						.indexOf(".")), "drawable", context.getPackageName());
				this.switchOn.top = Integer.parseInt(strsplit[7]);
				this.switchOn.right = Integer.parseInt(strsplit[8]);
				this.switchOn.bottom = Integer.parseInt(strsplit[9]);
				this.switchOn.padding = Integer.parseInt(strsplit[10]);
				// The off image copies the on image's geometry.
				this.switchOff.top = this.switchOn.top;
				this.switchOff.right = this.switchOn.right;
				this.switchOff.bottom = this.switchOn.bottom;
				this.switchOff.padding = this.switchOn.padding;
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			this.separatorEnabled=entryEnabled;
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			entryEnabled=Boolean.parseBoolean(strsplit[0]);
			this.showUnlockHints=entryEnabled;
			if(entryEnabled){
				Integer.parseInt(strsplit[1]);
				// With hints on, hintY is the hint's offset within a row, and fields 3 to 12 give
				// the blinking text style, which is built at two widths. Both texts blink between
				// the same fixed colours.
				this.hintY=Integer.parseInt(strsplit[2]);
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[3];
				labelInfo.offsetX = Integer.parseInt(strsplit[4]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[5]), Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]));
				labelInfo.scale = Float.parseFloat(strsplit[8]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]), Integer.parseInt(strsplit[11]), Integer.parseInt(strsplit[12]));
				this.guideText = new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale,labelInfo.count, 1);
				this.guideTextWide = new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale,labelInfo.count, 2);
				if(Color.alpha(labelInfo.count)==0)
					this.guideText.setStrokeEnabled(false);
				this.guideText.setBlink(Color.rgb(113, 213, 255),Color.YELLOW, 250);
				if(Color.alpha(labelInfo.count)==0)
					this.guideTextWide.setStrokeEnabled(false);
				this.guideTextWide.setBlink(Color.rgb(113, 213, 255),Color.YELLOW, 250);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// margin is the level count named in the level-requirement message, and the second
			// field sets bonusEnabled.
			this.margin=Integer.parseInt(strsplit[0]);
			this.bonusEnabled=Boolean.parseBoolean(strsplit[1]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.packsTabImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			// A tab record gives the tab image and its hit area as left, top, right and bottom.
			// The image takes backRect's width and height.
			this.packsTabArea.left = Integer.parseInt(strsplit[1]);
			this.packsTabArea.top = Integer.parseInt(strsplit[2]);
			this.packsTabArea.right = Integer.parseInt(strsplit[3]);
			this.packsTabArea.bottom = Integer.parseInt(strsplit[4]);
			this.packsTabImage.bottom = this.backRect.bottom;
			this.packsTabImage.padding = this.backRect.padding;
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.packRowImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			// A row image record gives only the width and height, plus the row x, here boardX.
			this.packRowImage.bottom = Integer.parseInt(strsplit[1]);
			this.packRowImage.padding = Integer.parseInt(strsplit[2]);
			this.boardX=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowBox.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowBox.top = Integer.parseInt(strsplit[1]);
			this.arrowBox.right = Integer.parseInt(strsplit[2]);
			this.arrowBox.bottom = Integer.parseInt(strsplit[3]);
			this.arrowBox.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// The line holds the count, then that many image names, then four integers for packIconBox.
			// With a count of 3, the names are fields 1 to 3 and packIconBox reads fields 4 to 7, eight
			// fields in all. A count of 0 puts packIconBox at fields 1 to 4. A negative count throws
			// NegativeArraySizeException.
			this.tileCount=Integer.parseInt(strsplit[0]);
			this.iconIds=new int[this.tileCount];
			int i,k=1;
			for(i=0;i<this.tileCount;i++,k++)
			{
				this.iconIds[i]=context.getResources().getIdentifier(strsplit[k].substring(0,strsplit[k].indexOf(".")), "drawable", context.getPackageName());
			}
			
			this.packIconBox.top = Integer.parseInt(strsplit[k++]);
			this.packIconBox.right = Integer.parseInt(strsplit[k++]);
			this.packIconBox.bottom = Integer.parseInt(strsplit[k++]);
			this.packIconBox.padding = Integer.parseInt(strsplit[k++]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rateNowButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.rateNowButton.top = Integer.parseInt(strsplit[1]);
			this.rateNowButton.right = Integer.parseInt(strsplit[2]);
			this.rateNowButton.bottom = Integer.parseInt(strsplit[3]);
			this.rateNowButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.iconX=Integer.parseInt(strsplit[0]);
			this.iconY=Integer.parseInt(strsplit[1]);
			this.iconWidth=Integer.parseInt(strsplit[2]);
			this.iconHeight=Integer.parseInt(strsplit[3]);
			this.descX=Integer.parseInt(strsplit[4]);
			this.descY=Integer.parseInt(strsplit[5]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.packStarBar.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.packStarBar.top=Integer.parseInt(strsplit[1]);
			this.packStarBar.right=Integer.parseInt(strsplit[2]);
			this.packStarBar.bottom=Integer.parseInt(strsplit[3]);
			this.packStarBar.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// barColors is the source rectangle of the filled star strip within packStarBar's
			// bitmap, and barCardArea below is the empty bar's.
			this.barColors.left=Float.parseFloat(strsplit[0]);
			this.barColors.top=Float.parseFloat(strsplit[1]);
			this.barColors.right=Float.parseFloat(strsplit[2]);
			this.barColors.bottom=Float.parseFloat(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.barCardArea.left=Float.parseFloat(strsplit[0]);
			this.barCardArea.top=Float.parseFloat(strsplit[1]);
			this.barCardArea.right=Float.parseFloat(strsplit[2]);
			this.barCardArea.bottom=Float.parseFloat(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bonusLimit = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// listBounds and listArea are static, so these edges apply to every instance.
			listBounds.left=Integer.parseInt(strsplit[0]);
			listBounds.top=Integer.parseInt(strsplit[1]);
			listBounds.right=Integer.parseInt(strsplit[2]);
			listBounds.bottom=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// itemHeight is the pack row pitch.
			itemHeight=Integer.parseInt(strsplit[0]);

			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.levelRowImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.levelRowImage.bottom = Integer.parseInt(strsplit[1]);
			this.levelRowImage.padding = Integer.parseInt(strsplit[2]);
			this.levelRowX=Integer.parseInt(strsplit[3]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// fadedAlpha dims locked rows and open quests, and applyImageDefs also gives it to
			// borderPaint.
			fadedAlpha = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			titleX = Integer.parseInt(strsplit[0]);
			titleY = Integer.parseInt(strsplit[1]);
			indexX = Integer.parseInt(strsplit[2]);
			indexY = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			subtitleX = Integer.parseInt(strsplit[0]);
			subtitleY = Integer.parseInt(strsplit[1]);
			valueX = Integer.parseInt(strsplit[2]);
			valueY = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.levelStarBar.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.levelStarBar.top = Integer.parseInt(strsplit[1]);
			this.levelStarBar.right = Integer.parseInt(strsplit[2]);
			this.levelStarBar.bottom = Integer.parseInt(strsplit[3]);
			this.levelStarBar.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// Only the closing row's image id is read. The image is drawn and loaded at
			// levelRowImage's size.
			this.closingRowImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			PageInfo labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Float.parseFloat(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			closingRowFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.closingRowFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// cellHeight is the level row pitch.
			cellHeight = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// listArea is the visible level list, given as left, top, right and bottom.
			listArea.left=Integer.parseInt(strsplit[0]);
			listArea.top=Integer.parseInt(strsplit[1]);
			listArea.right=Integer.parseInt(strsplit[2]);
			listArea.bottom=Integer.parseInt(strsplit[3]);

			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.socialTabImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.socialTabArea.left = Integer.parseInt(strsplit[1]);
			this.socialTabArea.top = Integer.parseInt(strsplit[2]);
			this.socialTabArea.right = Integer.parseInt(strsplit[3]);
			this.socialTabArea.bottom = Integer.parseInt(strsplit[4]);
			this.socialTabImage.bottom = this.backRect.bottom;
			// Rect.height() is bottom minus top of packsTabArea, which is read several entries
			// earlier: top 100 and bottom 340 give 240. socialTabImage and questsTabImage both
			// need that entry to come first.
			this.socialTabImage.padding = this.packsTabArea.height();
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questDoneRow.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questDoneRow.bottom = Integer.parseInt(strsplit[1]);
			this.questDoneRow.padding = Integer.parseInt(strsplit[2]);
			this.questRowX=Integer.parseInt(strsplit[3]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questOpenRow.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questOpenRow.bottom = Integer.parseInt(strsplit[1]);
			this.questOpenRow.padding = Integer.parseInt(strsplit[2]);
			// questRowX was already set from the previous entry. This assignment replaces it, so
			// after loading it holds the fourth field of this entry.
			this.questRowX=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questBadge.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questBadge.bottom = Integer.parseInt(strsplit[1]);
			this.questBadge.padding = Integer.parseInt(strsplit[2]);
			this.badgeX=Integer.parseInt(strsplit[3]);
			this.badgeY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questDoneMark.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questDoneMark.bottom = Integer.parseInt(strsplit[1]);
			this.questDoneMark.padding = Integer.parseInt(strsplit[2]);
			this.doneMarkX=Integer.parseInt(strsplit[3]);
			this.doneMarkY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questOpenMark.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questOpenMark.bottom = Integer.parseInt(strsplit[1]);
			this.questOpenMark.padding = Integer.parseInt(strsplit[2]);
			this.openMarkX=Integer.parseInt(strsplit[3]);
			this.openMarkY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// questRowHeight, rowTopOffset and rowRight size the quest rows and their text
			// rectangle.
			this.questRowHeight=Integer.parseInt(strsplit[0]);
			this.rowTopOffset=Integer.parseInt(strsplit[1]);
			this.rowRight=Integer.parseInt(strsplit[2]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rowLeft=Integer.parseInt(strsplit[0]);
			// These two are kept as read, like the other coordinates in this method: they are
			// design units.
			this.smallFontX=Integer.parseInt(strsplit[1]);
			this.smallFontY=Integer.parseInt(strsplit[2]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// nameX and nameY place the pack title, and playedCountX and playedCountY the
			// completed count, within a pack row.
			this.nameX=Integer.parseInt(strsplit[0]);
			this.nameY=Integer.parseInt(strsplit[1]);
			this.playedCountX=Integer.parseInt(strsplit[2]);
			this.playedCountY=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			this.separatorSize=Integer.parseInt(line.split(delimiter)[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.questsTabImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.questsTabArea.left = Integer.parseInt(strsplit[1]);
			this.questsTabArea.top = Integer.parseInt(strsplit[2]);
			this.questsTabArea.right = Integer.parseInt(strsplit[3]);
			this.questsTabArea.bottom = Integer.parseInt(strsplit[4]);
			// Same copying rule as socialTabImage: bottom from backRect and padding from the
			// height of packsTabArea, both read earlier.
			this.questsTabImage.bottom = this.backRect.bottom;
			this.questsTabImage.padding = this.packsTabArea.height();
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// ratePanel is static. Its x moves during the rate prompt slide and ends back at the
			// value read here.
			ratePanel.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			ratePanel.top = Integer.parseInt(strsplit[1]);
			ratePanel.right = Integer.parseInt(strsplit[2]);
			ratePanel.bottom = Integer.parseInt(strsplit[3]);
			ratePanel.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.ratedButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.ratedButton.top = Integer.parseInt(strsplit[1]);
			this.ratedButton.right = Integer.parseInt(strsplit[2]);
			this.ratedButton.bottom = Integer.parseInt(strsplit[3]);
			this.ratedButton.padding = Integer.parseInt(strsplit[4]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.middleButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.middleButton.top = Integer.parseInt(strsplit[1]);
			this.middleButton.right = Integer.parseInt(strsplit[2]);
			this.middleButton.bottom = Integer.parseInt(strsplit[3]);
			this.middleButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rateThanksImage.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.rateThanksImage.top = Integer.parseInt(strsplit[1]);
			this.rateThanksImage.right = Integer.parseInt(strsplit[2]);
			this.rateThanksImage.bottom = Integer.parseInt(strsplit[3]);
			this.rateThanksImage.padding = Integer.parseInt(strsplit[4]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// The ad button record adds two float rectangles, keyMargins, used as the button's
			// source cut in loadImages, and adMargins, followed by one more integer.
			this.adButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.adButton.top = Integer.parseInt(strsplit[1]);
			this.adButton.right = Integer.parseInt(strsplit[2]);
			this.adButton.bottom = Integer.parseInt(strsplit[3]);
			this.adButton.padding = Integer.parseInt(strsplit[4]);
			this.keyMargins.left=Float.parseFloat(strsplit[5]);
			this.keyMargins.top=Float.parseFloat(strsplit[6]);
			this.keyMargins.right=Float.parseFloat(strsplit[7]);
			this.keyMargins.bottom=Float.parseFloat(strsplit[8]);
			this.adMargins.left=Float.parseFloat(strsplit[9]);
			this.adMargins.top=Float.parseFloat(strsplit[10]);
			this.adMargins.right=Float.parseFloat(strsplit[11]);
			this.adMargins.bottom=Float.parseFloat(strsplit[12]);
			Integer.parseInt(strsplit[13]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.adSlot.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.adSlot.top = Integer.parseInt(strsplit[1]);
			this.adSlot.right = Integer.parseInt(strsplit[2]);
			this.adSlot.bottom = Integer.parseInt(strsplit[3]);
			this.adSlot.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// menuIcon also defines menuIconArea, the tap area that opens the side menu.
			this.menuIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.menuIcon.top = Integer.parseInt(strsplit[1]);
			this.menuIcon.right = Integer.parseInt(strsplit[2]);
			this.menuIcon.bottom = Integer.parseInt(strsplit[3]);
			this.menuIcon.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// The reminder dot record adds the pulse ranges wobbleRangeX and wobbleRangeY and then
			// infoSpacing.
			this.reminderDot.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.reminderDot.top = Integer.parseInt(strsplit[1]);
			this.reminderDot.right = Integer.parseInt(strsplit[2]);
			this.reminderDot.bottom = Integer.parseInt(strsplit[3]);
			this.reminderDot.padding = Integer.parseInt(strsplit[4]);
			this.wobbleRangeX=Integer.parseInt(strsplit[5]);
			this.wobbleRangeY=Integer.parseInt(strsplit[6]);
			this.infoSpacing=Integer.parseInt(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// infoButton supplies the bonus button's image and geometry.
			this.infoButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.infoButton.top = Integer.parseInt(strsplit[1]);
			this.infoButton.right = Integer.parseInt(strsplit[2]);
			this.infoButton.bottom = Integer.parseInt(strsplit[3]);
			this.infoButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.moreGamesButton.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.moreGamesButton.top=Integer.parseInt(strsplit[1]);
			this.moreGamesButton.right=Integer.parseInt(strsplit[2]);
			this.moreGamesButton.bottom=Integer.parseInt(strsplit[3]);
			this.moreGamesButton.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.settingsMenuButton.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.settingsMenuButton.top=Integer.parseInt(strsplit[1]);
			this.settingsMenuButton.right=Integer.parseInt(strsplit[2]);
			this.settingsMenuButton.bottom=Integer.parseInt(strsplit[3]);
			this.settingsMenuButton.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.infoMenuButton.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.infoMenuButton.top=Integer.parseInt(strsplit[1]);
			this.infoMenuButton.right=Integer.parseInt(strsplit[2]);
			this.infoMenuButton.bottom=Integer.parseInt(strsplit[3]);
			this.infoMenuButton.padding=Integer.parseInt(strsplit[4]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.moreGamesDot.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.moreGamesDot.top=Integer.parseInt(strsplit[1]);
			this.moreGamesDot.right=Integer.parseInt(strsplit[2]);
			this.moreGamesDot.bottom=Integer.parseInt(strsplit[3]);
			this.moreGamesDot.padding=Integer.parseInt(strsplit[4]);
			this.pulseRangeX=Integer.parseInt(strsplit[5]);
			this.pulseRangeY=Integer.parseInt(strsplit[6]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			// tickerFont is static, and buildScrollText and drawTicker measure with it, so this
			// record must load before either of them runs.
			tickerFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 0);
			if(Color.alpha(labelInfo.count)==0)
				tickerFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			titleFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				titleFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			countFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			new StrokedText(context, labelInfo.label, this.startingIndex,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				countFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			pointsText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				pointsText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			modeText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 0);
			if(Color.alpha(labelInfo.count)==0)
				modeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			timeText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				timeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			starsText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				starsText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			movesText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				movesText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			labelFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				labelFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			hintText2=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				hintText2.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			goalText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				goalText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.descText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.descText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.rewardText=new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.rewardText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			fadedDescText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				fadedDescText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.noticeText=new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.noticeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.footerLabel=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count,1);
			// buttonLabelFont shares footerLabel's text and colours, but it always uses 18 in place of
			// the file's second field. Only footerLabel has its stroke turned off when the alpha
			// is 0.
			buttonLabelFont=new StrokedText(context, labelInfo.label, 18.0F, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.footerLabel.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// With tiles on, the record carries two text styles back to back, in fields 1 to 10
			// and 11 to 20, one for each labelFonts slot.
			this.hasTiles=Boolean.parseBoolean(strsplit[0]);
			 if(this.hasTiles)
		      {
		        k=1;
		        for (i = 0; i < this.labelFonts.length; i++)
		        {
		          labelInfo = new PageInfo();
		          labelInfo.label = strsplit[(k++)];
		          labelInfo.offsetX = Integer.parseInt(strsplit[k++]);
		          labelInfo.index = Color.rgb(Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]));
		          labelInfo.scale = Float.parseFloat(strsplit[(k++)]);
		          labelInfo.count = Color.argb(Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]));
		          this.labelFonts[i] = new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count,1);
		          if (Color.alpha(labelInfo.count) == 0) {
		            this.labelFonts[i].setStrokeEnabled(false);
		          }
		        }
		      }
			 
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// Colour bar record: the flag, the colour count, then one red, green, blue triple per
			// colour. For example, a count of 2 reads fields 2 to 7.
			this.colorBarsEnabled=Boolean.parseBoolean(strsplit[0]);
			int colorField=2,r,g,b;
			if(this.colorBarsEnabled)
			{
				this.colorCount=Integer.parseInt(strsplit[1]);
				this.colors=new ColorTheme[this.colorCount];
				for(i=0;i<this.colorCount; colorField+=3, i++)
				{
					r=Integer.parseInt(strsplit[colorField]);
					g=Integer.parseInt(strsplit[colorField+1]);
					b=Integer.parseInt(strsplit[colorField+2]);
					this.colors[i]=new ColorTheme(r, g, b);
				}
			}
			
			
			// The rest of the file belongs to the settings menu, so its records must follow these
			// directly.
			this.sceneLayer.loadConfig(reader,context);
		
		
		}catch(IOException e)
		{
			e.printStackTrace();
		}
  }

	static FloatBounds barRectF = new FloatBounds();
	static FloatBounds barRectG = new FloatBounds();
	
	int counter;
	public static boolean showLevelRequirement;
	
	
	// Records quest q as achieved or not, both in memory and under QUEST_ACHIEVED q. It appends q
	// to achievedQuests even when q is already there.
	public static void setQuestAchieved(int q, boolean flag)
	{
		achievedQuests.add(q);
		quests[q].achieved = flag;
		questEditor.putBoolean("QUEST_ACHIEVED" + q, quests[q].achieved);
		questEditor.commit();
	}
	
	
	// Reads a pack info file from device storage and stores every line whose first field contains
	// "pack" under the same key loadPackInfo uses, replacing those records. Other lines are
	// ignored, and nothing is committed for an empty file.
	private static void loadPackInfoFile(String fileName)
	{
		List<String> list = new ArrayList<String>();
		try
		{
			File file = new File(fileName);
			BufferedReader bufreader = null;
			
			bufreader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			for (String line = bufreader.readLine(); line != null; line = bufreader
					.readLine())
			{
				list.add(line);
			}
			bufreader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		if (list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				String[] fields = list.get(i).split("~");
				String key = fields[0];
				if (key.contains("pack"))
				{
					
					wordPrefsEditor.putString(key + "_L" + SettingsMenu.items[MenuItem.languageRow].selected, list.get(i));
					
				} 
			}
			wordPrefsEditor.commit();
		}
	}
	
	// Shows one of two unlock hints in blinking text, switching between them. For 1800 ms after
	// lastTouchTime a hint is drawn, and from 1800 to 2300 ms nothing is drawn. After 2300 ms the
	// clock restarts and frameIndex flips, so each message shows for 1.8 s with a 0.5 s gap. Every
	// row drawn in the frame shares this clock.
	private void drawUnlockMessage(Canvas graphics,  int y,  int pack)
	{
		String message = lockedText;
		// drawPackList calls this only when isPackUnlocked is true, which needs an index of at
		// least 1, so pack - 1 is a valid index.
		String message2 = lockedMessageTemplate.replace("pname", "" + packs[pack-1].subtitle);
		long timeHeld = (System.currentTimeMillis() - lastTouchTime);
	
		if(timeHeld < 1800)
		{
			if(showLevelRequirement)
			{
				// With showLevelRequirement on, a fixed sentence naming margin levels replaces
				// both messages and is drawn at x 146.
				guideText.drawBlinking(graphics, "* To unlock Complete "+margin+" levels...", 146, y);
				return;
			}
			if ( frameIndex == 0 ) 
				guideText.drawBlinking(graphics, message, 160, y);
			else	
				guideText.drawBlinking(graphics, message2 + ".", 160, y);
			return;
		}
		else if(timeHeld > 2300)
		{
			lastTouchTime = System.currentTimeMillis(); 
			if ( frameIndex  == 1 ) 
				frameIndex = 0;
			else	
				frameIndex = 1;
		}
		return;
	}
	

	// Fills a rounded rectangle given in design units, converting the edges and corner radii to
	// pixels. It is synchronized because it changes the shared fillPaint.
	public static synchronized void fillRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, int a)
	{
		fillPaint.setColor(color);
		fillPaint.setAlpha(a);
		g.drawRoundRect(new RectF(BitmapCache.toPixelXFloat(x), BitmapCache.toPixelYFloat(y),
				BitmapCache.toPixelXFloat(x + width), BitmapCache.toPixelYFloat(y + height)),
				BitmapCache.toPixelXFloat(arcWidth), BitmapCache.toPixelYFloat(arcHeight), fillPaint);
	}
	
	// Works like fillRoundRect, but while a touch is down inside the rectangle on the screen given
	// by pack, a LightingColorFilter multiplies by the colour and adds it, brightening the fill as
	// press feedback. The touch test compares GameView's coordinates with the design-unit
	// rectangle.
	public static synchronized void fillHighlightRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, int a,int pack)
	{
		highlightPaint.setColor(color);
		highlightPaint.setAlpha(a);
		if(GameView.touchDown && pack==GameView.getCurrentScreen() &&
		GameView.touchX > x && GameView.touchX < (x+width) &&  
		GameView.touchY > y && GameView.touchY < (y+height))
		{
			ColorFilter filter = new LightingColorFilter(color, color);
			highlightPaint.setColorFilter(filter);
		}
		g.drawRoundRect(new RectF(BitmapCache.toPixelXFloat(x), BitmapCache.toPixelYFloat(y),
				BitmapCache.toPixelXFloat(x + width), BitmapCache.toPixelYFloat(y + height)),
				BitmapCache.toPixelXFloat(arcWidth), BitmapCache.toPixelYFloat(arcHeight), highlightPaint);
		// reset clears the filter, colour and alpha, so the next call starts from a plain paint.
		highlightPaint.reset();
		
	}

	// Strokes a rounded rectangle in design units with strokePaint, setting its colour and line
	// width on each call.
	public static synchronized void strokeRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, float lineWidth, int a)
	{
		strokePaint.setColor(color);
		strokePaint.setStrokeWidth(BitmapCache.toPixelYFloat(lineWidth));

		g.drawRoundRect(new RectF(BitmapCache.toPixelXFloat(x), BitmapCache.toPixelYFloat(y),
				BitmapCache.toPixelXFloat(x + width), BitmapCache.toPixelYFloat(y + height)),
				BitmapCache.toPixelXFloat(arcWidth), BitmapCache.toPixelYFloat(arcHeight), strokePaint);
	}


	// Loads every bitmap this screen draws into BitmapCache at its layout size, so it must run
	// after the layout files are read. Row images use the scaled loader. The star bar loads twice,
	// once with its filled and once with its empty source rectangle, and each quest loads two
	// icons from its padding and margin rectangles.
	public void loadImages()
	{
		BitmapCache.loadBitmap(backdrop.left,backdrop.bottom,backdrop.padding, false);
		BitmapCache.loadBitmapScaled(packRowImage.left,packRowImage.bottom,packRowImage.padding, false, true);
		BitmapCache.loadBitmapScaled(levelRowImage.left,levelRowImage.bottom,levelRowImage.padding, false, true);
		BitmapCache.loadBitmap(packsTabImage.left,packsTabImage.bottom,packsTabImage.padding, false);
		BitmapCache.loadBitmap(questsTabImage.left,questsTabImage.bottom,questsTabImage.padding, false);
		BitmapCache.loadBitmap(socialTabImage.left,socialTabImage.bottom,socialTabImage.padding, false);
		BitmapCache.loadBitmap(resumeIcon.left,resumeIcon.bottom,resumeIcon.padding, false);
		BitmapCache.loadBitmap(bannerRect.left,bannerRect.bottom,bannerRect.padding, false);
		BitmapCache.loadBitmap(arrowLeft.left,arrowLeft.bottom,arrowLeft.padding, false);
		BitmapCache.loadBitmap(arrowRight.left,arrowRight.bottom,arrowRight.padding, false);
		BitmapCache.loadBitmap(buttonV.left,buttonV.bottom,buttonV.padding, false);
		BitmapCache.loadBitmap(menuIcon.left,menuIcon.bottom,menuIcon.padding, false);
		BitmapCache.loadBitmap(levelStarBar.left,levelStarBar.bottom,levelStarBar.padding, false);
		BitmapCache.loadBitmap(questDoneRow.left,questDoneRow.bottom,questDoneRow.padding, false);
		BitmapCache.loadBitmap(questOpenRow.left,questOpenRow.bottom,questOpenRow.padding, false);
		BitmapCache.loadBitmap(questBadge.left,questBadge.bottom,questBadge.padding, false);
		BitmapCache.loadBitmap(questDoneMark.left,questDoneMark.bottom,questDoneMark.padding, false);
		BitmapCache.loadBitmap(questOpenMark.left,questOpenMark.bottom,questOpenMark.padding, false);
		BitmapCache.loadBitmap(optionTabImage.left,optionTabImage.bottom,optionTabImage.padding, false);
		BitmapCache.loadBitmap(highlightFrame.left,highlightFrame.bottom,highlightFrame.padding, false);
		BitmapCache.loadBitmap(helpButtonImage.left,helpButtonImage.bottom,helpButtonImage.padding, false);
		BitmapCache.loadBitmap(aboutButtonImage.left,aboutButtonImage.bottom,aboutButtonImage.padding, false);
		BitmapCache.loadBitmap(livesPanel.left,livesPanel.bottom,livesPanel.padding, false);
		BitmapCache.loadBitmap(livesIcon.left,livesIcon.bottom,livesIcon.padding, false);
		BitmapCache.loadBitmap(packLockIcon.left,packLockIcon.bottom,packLockIcon.padding, false);
		BitmapCache.loadBitmap(switchOn.left,switchOn.bottom,switchOn.padding, false);
		BitmapCache.loadBitmap(switchOff.left,switchOff.bottom,switchOff.padding, false);
		BitmapCache.loadBitmap(moreGamesDot.left,moreGamesDot.bottom,moreGamesDot.padding, false);
		BitmapCache.loadBitmap(reminderDot.left,reminderDot.bottom,reminderDot.padding, false);
		BitmapCache.loadBitmap(ratePanel.left,ratePanel.bottom,ratePanel.padding, false);
		BitmapCache.loadBitmap(rateThanksImage.left,rateThanksImage.bottom,rateThanksImage.padding, false);
		BitmapCache.loadBitmap(buttonW2.left,buttonW2.bottom,buttonW2.padding, false);
		BitmapCache.loadBitmap(buttonX2.left,buttonX2.bottom,buttonX2.padding, false);
		BitmapCache.loadBitmap(buttonZ2.left,buttonZ2.bottom,buttonZ2.padding, false);
		BitmapCache.loadBitmap(buttonY2.left,buttonY2.bottom,buttonY2.padding, false);
		BitmapCache.loadBitmap(arrowBox.left,arrowBox.bottom,arrowBox.padding, false);
		// Every icon id is paired with packIconBox's bottom and padding values.
		for(int i=0;i<iconIds.length;i++)
		BitmapCache.loadBitmap(iconIds[i],packIconBox.bottom,packIconBox.padding, false);
		BitmapCache.loadBitmap(closingRowImage.left,levelRowImage.bottom,levelRowImage.padding, false);
		BitmapCache.loadBitmap(buttonG.left,buttonG.bottom,buttonG.padding, false);
		BitmapCache.loadBitmap(buttonG.left,buttonG.bottom,buttonG.padding, false);
		BitmapCache.loadBitmapInRect(packStarBar.left, packStarBar.bottom, packStarBar.padding, barColors.left, barColors.top, barColors.right, barColors.bottom, false);
		BitmapCache.loadBitmapInRect(packStarBar.left, packStarBar.bottom, packStarBar.padding, barCardArea.left, barCardArea.top, barCardArea.right, barCardArea.bottom, false);
		BitmapCache.loadBitmapInRect(adButton.left, adButton.bottom, adButton.padding, keyMargins.left, keyMargins.top, keyMargins.right, keyMargins.bottom, false);
		for(int i=0;i<quests.length;i++)
		{
			BitmapCache.loadBitmapInRect(quests[i].left, iconWidth, iconHeight, quests[i].padding.left, quests[i].padding.top, quests[i].padding.right, quests[i].padding.bottom, false);
			BitmapCache.loadBitmapInRect(quests[i].top, iconWidth, iconHeight, quests[i].margin.left, quests[i].margin.top, quests[i].margin.right, quests[i].margin.bottom, false);
		}
		
	}


	private void clearState()
	{
		
					
	}
	
	
	private String languageCode(int id)
	{
		// Indexes 0 to 5 map to en, es, de, fr, it and pt, and any other index falls back to en.
		String s="en";
		switch(id)
		{
		case 0:
			s="en";
			break;
		case 1:
			s="es";
			break;
		case 2:
			s="de";
			break;
		case 3:
			s="fr";
			break;
		case 4:
			s="it";
			break;
		case 5:
			s="pt";
			break;
		}
		return s;
	}
	

    public static boolean fullHelpPanel=true;


    int textAlpha;
    private int fillAlpha;
    int reminderDays;

    public static String currentWordList;


    static float frameRate;

    static int counterTop;


    long moreGamesLastSeen;

    int marginX;
    int marginY;
    int spacing;


    Bounds frameRect;
    Bounds contentRect;
    Bounds spacerRect;
    Bounds aboutButtonImage;
    Bounds dialogRect;


    // Builds the clickable page views from the loaded image records, sets the starting scroll
    // positions and limits, and restores quest achievement flags. It also prepares the paints and
    // hit rectangles and decides whether the more-games reminder is due. It reads values from
    // loadPackScreenLayout, so that layout must be loaded before loadImageDefs calls this.
    public void applyImageDefs(Context context) {


        moreGamesView = new PageView(context, moreGamesButton.left, 0);
        moreGamesView.setEnabled(true);
        moreGamesView.layoutImage(moreGamesButton.top, moreGamesButton.right, moreGamesButton.bottom, moreGamesButton.padding);
        moreGamesView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        moreGamesView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                // Setting listTouched here makes the tap handler ignore later taps.
                listTouched = true;

                moreGamesSeen = true;
                moreGamesLastSeen = System.currentTimeMillis();
                // The click is saved, so the more-games dot stops pulsing and the reminder clock
                // restarts from now.
                prefsEditor2.putBoolean("OUTER_ANIM_SEEN", moreGamesSeen);
                prefsEditor2.putLong("MORE_GAMES_LAST_SEEN", moreGamesLastSeen);
                prefsEditor2.commit();
                if (AdManager.getInstance() != null) {
                    AdManager.show();
                }
            }
        });


        settingsMenuView = new PageView(context, settingsMenuButton.left, 0);
        settingsMenuView.setEnabled(true);
        settingsMenuView.layoutImage(settingsMenuButton.top, settingsMenuButton.right, settingsMenuButton.bottom, settingsMenuButton.padding);
        settingsMenuView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        settingsMenuView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                // The settings button opens screen 2.
                GameView.requestScreen(2);
                listTouched = true;
                if (MenuItem.isLanguageEnabled()) {
                    // The word list is read only while the language row is enabled; languageRow must
                    // be a valid index into SettingsMenu.items.
                    currentWordList = SettingsMenu.items[MenuItem.languageRow].getSelectedOption();
                }
            }
        });

        infoMenuView = new PageView(context, infoMenuButton.left, 0);
        infoMenuView.setEnabled(true);
        infoMenuView.layoutImage(infoMenuButton.top, infoMenuButton.right, infoMenuButton.bottom, infoMenuButton.padding);
        infoMenuView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        infoMenuView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                // The info button opens screen 6, where touch() forwards events to the Help/About
                // views.
                GameView.requestScreen(6);
                listTouched = true;
            }
        });


        headerView = new PageView(context, headerImage.left, 0);
        headerView.setEnabled(true);
        headerView.layoutImage(headerImage.top, headerImage.right, headerImage.bottom, headerImage.padding);
        headerView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        headerView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Screen.getController().handleHeaderClick();
            }
        });

        footerView = new PageView(context, listTabImage.left, 0);
        footerView.setEnabled(true);
        footerView.layoutImage(listTabImage.top, listTabImage.right, listTabImage.bottom, listTabImage.padding);
        footerView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        footerView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Screen.getController().handleFooterClick();
            }
        });


        rateNowView = new PageView(context, rateNowButton.left, 0);
        rateNowView.setEnabled(true);
        rateNowView.setBounds(rateNowButton.top, rateNowButton.right, rateNowButton.bottom, rateNowButton.padding);
        rateNowView.startAnimation(PageAnimator.Direction.LEFT_IN);
        rateNowView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pageView.context.getPackageName()));
                try {
                    pageView.context.startActivity(i);
                } catch (android.content.ActivityNotFoundException e) {
                    // No store app on the device: nothing opens, and the click is still recorded.
                }
                // rateClicked stops all future prompts, and it is saved whether or not a store app
                // opened.
                rateClicked = true;
                prefsEditor2.putBoolean("RATE_IT_CLICKED", rateClicked);
                prefsEditor2.commit();
            }
        });

        laterView = new PageView(context, bannerRect.left, 0);
        laterView.setEnabled(true);
        laterView.setBounds(bannerRect.top, bannerRect.right, bannerRect.bottom, bannerRect.padding);
        laterView.startAnimation(PageAnimator.Direction.RIGHT_IN);
        laterView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                closeOverlay();
            }
        });

        ratedView = new PageView(context, ratedButton.left, 0);
        ratedView.setEnabled(true);
        ratedView.setBounds(ratedButton.top, ratedButton.right, ratedButton.bottom, ratedButton.padding);
        ratedView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        ratedView.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                rateClicked = true;
                rateInProgress = true;
                // A one-shot timer clears inputLocked and hides the thanks image after 1000 ms on
                // its own thread, then cancels itself.
                Timer timerReset = new Timer();
                timerReset.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        inputLocked = false;
                        rateInProgress = false;
                        timerReset.cancel();
                    }
                }, 1000);
                prefsEditor2.putBoolean("RATE_IT_CLICKED", rateClicked);
                prefsEditor2.commit();
            }
        });

        bonusButton = new PageView(context, infoButton.left, 0);
        bonusButton.setEnabled(true);
        bonusButton.setBounds(infoButton.top, infoButton.right, infoButton.bottom, infoButton.padding);
        bonusButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                // The bonus button only raises GameView.shareRequested and plays the bonus sound.
                GameView.shareRequested = true;
                SoundManager.play(bonusItemId, 1);
            }

        });

        // The pack list and the header card start at the top of listBounds, which is also the pack
        // list's upper scroll limit.
        boardY = listBounds.top;
        packScrollMaxY = listBounds.top;

        listScrollY = listBounds.top;
        counterTop = listArea.top;

        itemOffset = listBounds.top;
        // The level list rests at the top of listArea, which is also its upper scroll limit.
        levelBaseY = listArea.top;
        levelScrollMaxY = listArea.top;

        questScrollY = listBounds.top;
        // The tile panel's scroll starts at gridTabImage's y.
        optionScrollMaxY = gridTabImage.right;
        optionScrollY = gridTabImage.right;

        rowBottom = questDoneRow.padding;
        questScrollMaxY = listBounds.top;
        frameRate = 60.0f;

        decimalFormat.setMaximumFractionDigits(1);


        for (int i = 0; i < quests.length; i++) {
            // Achievement flags are restored here, not in loadQuests.
            quests[i].achieved = questPrefs.getBoolean("QUEST_ACHIEVED" + i, false);
        }
        fillPaint2.setAlpha(fillAlpha);
        fillPaint2.setFilterBitmap(true);

        // borderPaint draws dimmed rows at fadedAlpha without bitmap filtering.
        borderPaint.setAlpha(fadedAlpha);
        borderPaint.setFilterBitmap(false);

        textPaint.setAlpha(textAlpha);
        textPaint.setFilterBitmap(false);

        greyMatrix = new ColorMatrix();
        greyMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(greyMatrix);
        // strokePaint2 carries the greyscale filter used for the icons of open quests.
        strokePaint2.setColorFilter(grayFilter);
        strokePaint2.setFilterBitmap(true);
        // Pack rows are drawn at packRowImage's width and height.
        boardWidth = packRowImage.bottom;
        boardHeight = packRowImage.padding;

        listArea=new Rect(listArea.left, listArea.top, listArea.right, listArea.bottom);
        listBounds=new Rect(listBounds.left, listBounds.top, listBounds.right, listBounds.bottom);

        packsTabArea=new Rect(packsTabArea.left, packsTabArea.top, packsTabArea.right, packsTabArea.bottom);
        socialTabArea=new Rect(socialTabArea.left, socialTabArea.top, socialTabArea.right, socialTabArea.bottom);
        questsTabArea=new Rect(questsTabArea.left, questsTabArea.top, questsTabArea.right, questsTabArea.bottom);
        // menuIcon's top and right become the corner, and bottom and padding become the extent.
        // For example, (10, 20, 30, 40) gives Rect(10, 20, 40, 60).
        menuIconArea=new Rect(menuIcon.top, menuIcon.right, menuIcon.top+menuIcon.bottom, menuIcon.right+menuIcon.padding);
        // The header card's tap area matches where draw() paints the card in level mode.
        packHeaderArea=new RectF(boardX, boardY, boardX + boardWidth, boardY + boardHeight);


        moreGamesLastSeen = prefs.getLong("MORE_GAMES_LAST_SEEN", 0);
        // On first run the reminder clock starts now.
        if (moreGamesLastSeen == 0) {
            moreGamesLastSeen = System.currentTimeMillis();
            prefsEditor2.putLong("MORE_GAMES_LAST_SEEN", moreGamesLastSeen);
            prefsEditor2.commit();
        }

        long ticksSince = System.currentTimeMillis() - moreGamesLastSeen;
        moreGamesSeen = prefs.getBoolean("OUTER_ANIM_SEEN", true);
        // The reminder is due once reminderDays days have passed. For example, reminderDays 3
        // needs 259,200,000 ms, and then dismissPending makes the reminder dot pulse again.
        if ((reminderDays * 24L * 60 * 60 * 1000) <= ticksSince) {
            dismissPending = true;
            moreGamesSeen = false;
        } else {
            dismissPending = false;
        }

    }

    // Picks one of three Help/About panel layouts each frame from colorBarsEnabled and the
    // selected setting. getSelectedValue must parse as an int, or parseInt throws.
    public void drawHelpAbout(Canvas canvas) {

        if (colorBarsEnabled) {
            if (Integer.parseInt(SettingsMenu.getSelectedValue()) != 0) {
                fullHelpPanel = false;
                // Any non-zero selection shifts the close button's second coordinate by 40,
                // matching the shifted panel drawn below.
                helpAboutCloseView.layoutImage(closeButtonImage.top,closeButtonImage.right+40,closeButtonImage.bottom,closeButtonImage.padding);
            } else {
                helpAboutCloseView.layoutImage(closeButtonImage.top,closeButtonImage.right,closeButtonImage.bottom,closeButtonImage.padding);
                fullHelpPanel = true;
            }

            if (fullHelpPanel) {
                final Bounds panel = helpAboutPanel;
                final Bounds left = helpButtonImage;
                final Bounds center = aboutButtonImage;

                strokeRoundRect(canvas, panel.top, panel.right, panel.bottom, panel.padding, 5, 5, Color.rgb(255, 242, 0), 4, 255);
                fillRoundRect(canvas, panel.top, panel.right, panel.bottom, panel.padding, 5, 5, Color.rgb(52, 55, 105), 255);

                fillHighlightRoundRect(canvas, left.top, left.right, left.bottom, left.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, left.top, left.right, left.bottom, left.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);
                fillHighlightRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);

                //draw menu text
                final Bounds right = aboutButtonImage;
                // This is half the height of an 'A', so each label centres vertically on its
                // button.
                int cachedDY = (int) (BitmapCache.toDesignY(labelFont.measureHeight("A")) / 2.0F);
                String leftText = helpButtonText;
                // Labels are also centred horizontally on their buttons.
                int lx = left.top + left.bottom / 2 ;
                int ly = left.right + left.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, leftText, lx, ly, 255);
                String rightText = aboutButtonText;
                int rx = right.top + right.bottom / 2 ;
                int ry = right.right + right.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, rightText, rx, ry, 255);
            } else {
                helpAboutCloseView.layoutImage(closeButtonImage.top,closeButtonImage.right+40,closeButtonImage.bottom,closeButtonImage.padding);
                final Bounds panel = helpAboutPanel;
                final Bounds left = helpButtonImage;
                final Bounds center = aboutButtonImage;

                // The smaller panel starts 40 units lower and is 40 units shorter, so its bottom
                // edge stays in place. Only the about button's box is drawn on it, though both
                // labels are.
                strokeRoundRect(canvas, panel.top, panel.right+40,  panel.bottom,panel.padding-40, 5, 5, Color.rgb(255, 242, 0), 4, 255);
                fillRoundRect(canvas, panel.top, panel.right+40,  panel.bottom, panel.padding-40, 5, 5, Color.rgb(52, 55, 105), 255);

                fillHighlightRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);

                //draw menu text
                final Bounds right = helpButtonImage;
                int cachedDY = (int) (BitmapCache.toDesignY(labelFont.measureHeight("A")) / 2.0F);
                String leftText = aboutButtonText;
                int lx = center.top + center.bottom / 2 ;
                int ly = center.right + center.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, leftText, lx, ly, 255);
                String rightText = helpButtonText;
                int rx = right.top + right.bottom / 2 ;
                int ry = right.right + right.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, rightText, rx, ry, 255);

            }

        } else {
            NinePatchCache.draw(canvas, helpAboutPanel.left, helpAboutPanel.top, helpAboutPanel.right, helpAboutPanel.bottom, helpAboutPanel.padding);
            // Selections 1 and 3 widen both buttons by 50 and shift them 25 left, so they stay
            // centred. Selection 4 widens them by 60 and shifts them 30.
            if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 1 || Integer.parseInt(SettingsMenu.getSelectedValue()) == 3) {
                helpView.setBounds(helpButtonImage.top-25, helpButtonImage.right, helpButtonImage.bottom+50, helpButtonImage.padding+5);
                aboutView.setBounds(aboutButtonImage.top-25, aboutButtonImage.right, aboutButtonImage.bottom+50, aboutButtonImage.padding+5);
                helpView.draw(canvas);
                // Labels sit at x 160, 24 units below each button's y.
                labelFont.drawTextWithSize(canvas, 160, helpButtonImage.right + 24, 18.0F, helpButtonText);
                aboutView.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutButtonImage.right + 24, 18.0F, aboutButtonText);
            } else if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 4) {
                helpView.setBounds(helpButtonImage.top-30, helpButtonImage.right, helpButtonImage.bottom+60, helpButtonImage.padding+5);
                aboutView.setBounds(aboutButtonImage.top-30, aboutButtonImage.right, aboutButtonImage.bottom+60, aboutButtonImage.padding+5);
                helpView.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, helpButtonImage.right + 24, 18.0F, helpButtonText);
                aboutView.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutButtonImage.right + 24, 18.0F, aboutButtonText);
            } else {
                helpView.setBounds(helpButtonImage.top, helpButtonImage.right, helpButtonImage.bottom, helpButtonImage.padding);
                aboutView.setBounds(aboutButtonImage.top, aboutButtonImage.right, aboutButtonImage.bottom, aboutButtonImage.padding);
                helpView.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, helpButtonImage.right + 21.5f, 18.0F, helpButtonText);
                aboutView.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutButtonImage.right + 21.5f, 18.0F, aboutButtonText);
            }
        }
        // Drawn last in every branch, so the close button covers everything drawn above.
        helpAboutCloseView.draw(canvas);
    }
}
