package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import com.ralrozo.commonlibrary.DrawUtils;
import com.ralrozo.commonlibrary.NinePatchCache;
import ui.transition.Bounds;
import ui.transition.PageView;
import ui.transition.PageView.OnPageClickListener;

@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen
{
	// These texts are static, so every PackScreen instance shares them and the latest loadStrings
	// call decides their values.
	public static String shareButtonText, skipButtonText, tapForMeaningText, rateUsText, rateNowText, removeAdsText1, removeAdsText2;
	static String columnLabel2, levelUpText;
	public static String columnLabel1, lockedLabel, quitGameText, getBonusText, tapToContinueText, achievementsText, updateAvailText,
	bonusAchievedText, displayText, likeText, rateExpText, currentLabel, greetText, greet1Text;
	// quests must be allocated with non-null entries before loadStrings runs. The title, achieved
	// and description arrays below also need at least quests.length slots by then.
	public static ButtonSpec2[] quests;
	public static String greet2Text, hintText3;
	public static String[] questTitles, questAchievedTexts, questDescTexts;
	static Bounds commonConfig = new Bounds();
	// Six slots, so sceneLayer.itemCount must not exceed 6 when loadStrings fills this array.
	public static String[] settingTexts = new String[6];
	// Nine slots, matching the fixed bound of the Story loop in loadStrings.
	public static String[] storyTexts = new String[9];

	String playButtonText, gamesButtonText, helpButtonText, aboutButtonText;
	public String lockedMessage, hintText, lockedText, lockedMessageTemplate, moreLevels1Text, bottomNote, leftLabel, centerLabel, questsText;
	String[] langFlagTexts;
	int langIndex;
	private int iterationCount;
	private int headerRight;
	int pacX, pacY;
	PageView headerView, footerLayer, footerShadowLayer, footerTextLayer;
	float backgroundStartX = 0.0f;
	private float backgroundStartY = 0.0f;
	Bounds rightPanel, backButton, buttonP, buttonA, headerRect, footerRect, panelRect;
	int bgIndex;
	SettingsMenu sceneLayer;

	// Loads the localized UI texts by resource name; some are only looked up and not kept.
	void loadStrings(Context context)
	{
		// Every lookup below goes through getIdentifier, which returns 0 for an unknown name, and
		// getString(0) then throws Resources.NotFoundException. A single missing or misspelled
		// name stops the whole load, even for lookups whose result is discarded.
		langFlagTexts = new String[GameView.tileCount] ;
		int appNameId = context.getResources().getIdentifier("lang_index", "string", context.getPackageName());
		// lang_index must hold a plain integer. Anything else makes parseInt throw
		// NumberFormatException before any other text is loaded.
		langIndex = Integer.parseInt(context.getResources().getString(appNameId));


		appNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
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
		displayText = context.getResources().getString(updateTxtId);
		
		int restoreTxtId = context.getResources().getIdentifier("txt_restore", "string", context.getPackageName());
		context.getResources().getString(restoreTxtId);
		
		
		
		int rateExpTxtId = context.getResources().getIdentifier("txt_RateExp", "string", context.getPackageName());
		rateExpText = context.getResources().getString(rateExpTxtId);
		
		int likeTxtId = context.getResources().getIdentifier("txt_Like", "string", context.getPackageName());
		likeText = context.getResources().getString(likeTxtId);
		
		int currentTxtId = context.getResources().getIdentifier("txt_InviteFriends", "string", context.getPackageName());
		currentLabel = context.getResources().getString(currentTxtId);
		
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
		columnLabel2 = context.getResources().getString(scoreTxtId);		

		int levelUpTextId = context.getResources().getIdentifier("levelup_txt", "string", context.getPackageName());
		levelUpText = context.getResources().getString(levelUpTextId);
		
		int levelTextId = context.getResources().getIdentifier("level_txt", "string", context.getPackageName());
		columnLabel1 = context.getResources().getString(levelTextId);
		
		
		int lockedLabelId = context.getResources().getIdentifier("tap_to_play_txt", "string", context.getPackageName());
		lockedLabel = context.getResources().getString(lockedLabelId);
		
		int quitGameId = context.getResources().getIdentifier("quit_game_txt", "string", context.getPackageName());
		quitGameText = context.getResources().getString(quitGameId);
		
		int getBonusId = context.getResources().getIdentifier("get_bonus_txt", "string", context.getPackageName());
		getBonusText = context.getResources().getString(getBonusId);
		
		int tapToContinueId = context.getResources().getIdentifier("tap_to_continue_txt", "string", context.getPackageName());
		tapToContinueText = context.getResources().getString(tapToContinueId);
		
		int aboutButtonId = context.getResources().getIdentifier("btn_about", "string", context.getPackageName());
		aboutButtonText = context.getResources().getString(aboutButtonId);

		int helpButtonId = context.getResources().getIdentifier("btn_help", "string", context.getPackageName());
		helpButtonText = context.getResources().getString(helpButtonId);		

		int pauseButtonId = context.getResources().getIdentifier("txt_me", "string", context.getPackageName());
		context.getResources().getString(pauseButtonId);		
		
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
		bottomNote = context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_beaten", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_acceptedFriends", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		
		lockedMsgId  = context.getResources().getIdentifier("txt_acceptedRequest", "string", context.getPackageName());
		context.getResources().getString(lockedMsgId);										
		
		lockedMsgId  = context.getResources().getIdentifier("txt_BonusAchived", "string", context.getPackageName());
		bonusAchievedText = context.getResources().getString(lockedMsgId);										
		
		// sceneLayer must be set before this call. Names run from settings0 to settings(itemCount
		// - 1), so an itemCount of 6 reads settings0 through settings5.
		for (int index = 0; index < sceneLayer.itemCount; index++)
		{
			int id = context.getResources().getIdentifier("settings"+index, "string", context.getPackageName());
			settingTexts[index]= new String();
			settingTexts[index] = context.getResources().getString(id);
		}
		
		// Resource names carry the quest index as a suffix, so three quests read txt_quest_Title0
		// to txt_quest_Title2. The Achieved and Desc loops below follow the same pattern and the
		// same bound.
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
		
		// The bound is fixed at 9 to match storyTexts, so Story0 through Story8 must all exist.
		for (int index = 0; index < 9; index++)
		{
			int id = context.getResources().getIdentifier("Story"+index, "string", context.getPackageName());
			storyTexts[index]= new String();
			storyTexts[index] = context.getResources().getString(id);
		}			
		
		// This uses the same bound as the array allocated at the start of this method, so
		// langFlagText0 through langFlagText(tileCount - 1) are all required.
		for (int index = 0; index < GameView.tileCount; index++)
		{
			int id = context.getResources().getIdentifier("langFlagText"+index, "string", context.getPackageName());
			langFlagTexts[index]= new String();
			langFlagTexts[index] = context.getResources().getString(id);
		}					
		
		// This loop must run after the three quest loops because it copies their results. For each
		// index, hint takes the title, iconName the achieved text and label the description.
		for (int index = 0; index < PackScreen.quests.length; index++)
		{
			quests[index].hint = PackScreen.questTitles[index];
			quests[index].iconName = PackScreen.questAchievedTexts[index];
			quests[index].label = PackScreen.questDescTexts[index];
		}
	}
	
	// Builds the three clickable page views from headerRect, panelRect and footerRect, and those
	// bounds must be set before this call. buildScrollText runs only after all three views exist.
	public void setupButtons(Context context)
	{		
		NinePatchCache.load(commonConfig.left);
		// Unlike the other two views, this one is sized through layoutImage rather than setBounds.
		footerLayer = new PageView(context, headerRect.left, 0);
		footerLayer.setEnabled(true);
		footerLayer.layoutImage(headerRect.top, headerRect.right, headerRect.bottom, headerRect.padding);  
		footerLayer.setOnPageClickListener(new OnPageClickListener() 
				{
		    @Override
		    public void onPageClick(PageView p) 
		    {
	    		// Tapping this view only calls showInterstitial and sets no ad mode.
	    		showInterstitial();
		    }
		});
		footerTextLayer = new PageView(context, panelRect.left, 0);
		footerTextLayer.setEnabled(true);
		footerTextLayer.setBounds(panelRect.top, panelRect.right, panelRect.bottom, panelRect.padding);
		footerTextLayer.setOnPageClickListener(new OnPageClickListener() 
		{
	    	@Override
	    	public void onPageClick(PageView p) 
	    	{
	    		// Ad mode 7 pairs with panelSprite here, and mode 8 below pairs with headerSprite.
	    		// In both handlers the mode is set before the bitmap load is requested.
	    		GameView.setAdMode(7);
	    		DrawUtils.loadBitmap(BoardScreen.panelSprite.left, BoardScreen.panelSprite.bottom, BoardScreen.panelSprite.padding, true);
	    	}
		});

		footerShadowLayer = new PageView(context, footerRect.left, 0);
		footerShadowLayer.setEnabled(true);
		footerShadowLayer.setBounds(footerRect.top, footerRect.right, footerRect.bottom, footerRect.padding);
		footerShadowLayer.setOnPageClickListener(new OnPageClickListener() 
		{
	    	@Override
	    	public void onPageClick(PageView p) 
	    	{
	    		GameView.setAdMode(8);
	    		DrawUtils.loadBitmap(BoardScreen.headerSprite.left, BoardScreen.headerSprite.bottom, BoardScreen.headerSprite.padding, true);
	    	}
		});
		buildScrollText();
		
	}
}
