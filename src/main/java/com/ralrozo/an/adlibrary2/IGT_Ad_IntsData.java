/*
 * Schedules, loads and shows an AdMob interstitial. It is gated by on/off flags read from
 * preferences and by next-show times kept in epoch seconds. One instance is built with
 * createIntsDataObj and fetched with getIntsDataObj. initAdMobMedInts must run before anything
 * loads or shows, because it builds the ad, its listener and the Handler. Callers post messages
 * through the ...ByHandler methods, and the handler routes 1 to showOrLoadAdMobMedInts, 2 to
 * loadAdmobMedInts and 3 to showExitAd. A startup ad is requested first, marked ready in
 * onAdLoaded, then shown on the next show request without waiting for the timer.
 */
package com.ralrozo.an.adlibrary2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import c.c.a.a.c_2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IGT_Ad_IntsData extends IGT_Ad_IntsDataHelper {
	/**
	 * Global switch checked by every load and show path; it is set to false if ad setup throws.
	 */
	public static boolean bShowIntsAd = true;
	static InterstitialAd                             adMobMedInts=null;
	Context gameActivityContext;
	public static long currentAppLaunchTime = System.currentTimeMillis()/1000;
	public static IGT_Ad_IntsData intsData=null;
	public boolean isAdObjInstantiated=  false;
	/**
	 * Epoch seconds at or after which a regular interstitial may be shown.
	 */
	public long timeToShowNextAdInSecs = System.currentTimeMillis()/1000;
	public long timeToShowExitAdInSecs = System.currentTimeMillis()/1000;
	private String key_lastAdMS = "KEY_LASTADMS";
	public long lastAdShownMS;
	private boolean bShowStartUpAd = false;
	private boolean bShowExitAd = false;
	Handler intsViewHandler;
	c_2 panelDataV3;
	public boolean bShowFirstAdOnAppOpen = false;
	public boolean bShowFirstAdOnOpenTriggered = false;

	AdRequest  adReq;
	public boolean bSkipButClicked = false;
	public boolean bStarupAdReadyToShow = false;

	/**
	 * Works out the first next-show time from the stored startup flag and the time of the last
	 * shown ad.
	 */
	private IGT_Ad_IntsData(Context ctx) {
		super();
		gameActivityContext = ctx;
		currentAppLaunchTime = System.currentTimeMillis()/1000;
		// Called before updateValuesFromPref, which reads adMonthPref and the helper's keys.
		initPreference(ctx);
		System.out.println("thiint updating value from pref");
		updateValuesFromPref();
		getAdInfoFromHttp(ctx);
		SharedPreferences adShownPref = ctx.getSharedPreferences("LASTAD_PREF",
				Context.MODE_PRIVATE);
		// The default is two minutes ago, so on a first run the 30-second check below passes: now
		// minus (now - 120 s) gives 120, which is at least 30.
		lastAdShownMS = adShownPref.getLong(key_lastAdMS, System.currentTimeMillis()- 120*1000);

		bShowFirstAdOnOpenTriggered = false;
		bSkipButClicked = false;
		if(bShowStartUpAd == true){
					// If the last ad was under 30 s ago (for example 10 s), the startup ad is
					// dropped and the next ad waits 2 minutes. Otherwise the next-show time is set
					// 3 minutes in the past, so isTimeToShowAd is already true.
					if((System.currentTimeMillis()/1000-lastAdShownMS/1000)<30){
						timeToShowNextAdInSecs =addWithCurrentTime(2*60);
						bShowStartUpAd=false;
						bShowFirstAdOnAppOpen = false;
					}else{
						timeToShowNextAdInSecs =addWithCurrentTime(-3*60);
					}
		}else{
				// Without a startup ad the full interval applies, for example 5 minutes gives now
				// + 300.
				timeToShowNextAdInSecs =addWithCurrentTime(nTimeIntervalMinForNextAd*60);
		}
		setAdBgScreenStatus(false);
	}
	private long addWithCurrentTime(int seconds) {
		long curTimeSecs = System.currentTimeMillis()/1000;
		return curTimeSecs+seconds;
	}
	public static void createIntsDataObj(Context ctx){
		intsData= new IGT_Ad_IntsData(ctx);
	}

	public static IGT_Ad_IntsData getIntsDataObj(){
		return intsData;
	}
	public static boolean isOnOrAboveApi9(){
		int version = android.os.Build.VERSION.SDK_INT;
		// SDK_INT greater than 8 means API level 9 or later.
		if(version>8){
			return true;
		}
		return false;
	}

	private void putLastAdShownTimeInPref(){
		SharedPreferences adShownPref = gameActivityContext.getSharedPreferences("LASTAD_PREF",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = adShownPref.edit();
		myeditor.putLong(key_lastAdMS, System.currentTimeMillis());
		myeditor.commit();
	}

	private void updateValuesFromPref() {
		if(isOnOrAboveApi9() == true){
			// Any stored nonzero int turns the option on, and a missing key reads as 0, which is
			// off.
			bShowStartUpAd = (adMonthPref.getInt(key_startUp,0) ==0)?false:true;
			bShowExitAd = (adMonthPref.getInt(key_exitAd,0) ==0)?false:true;
			bShowFirstAdOnAppOpen = bShowStartUpAd;
			// The global switch overrides the stored startup setting.
			if(!bShowIntsAd){
				bShowFirstAdOnAppOpen = false;
				bShowStartUpAd = false;
			}
			nTimeIntervalMinForNextAd= adMonthPref.getInt(key_mins, nDefTimeIntervalMinForNextAd); 
			// Floors the interval at 2 minutes, so a stored 0 or 1 becomes 2.
			if(nTimeIntervalMinForNextAd <2)
				nTimeIntervalMinForNextAd =2;
			System.out.println("thiadtestvaluefrompref" + bShowStartUpAd + "-" + nTimeIntervalMinForNextAd+"-"+bShowExitAd);
		}else{
			bShowStartUpAd = false;
			bShowFirstAdOnAppOpen = false;
			nTimeIntervalMinForNextAd= nDefTimeIntervalMinForNextAd;
		}

	}
	
	public void IntsSkipButClicked(boolean bFirstAd){
		bShowFirstAdOnAppOpen = false;
		IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsBgScrClose();
		setAdBgScreenStatus(false);
		// Set so that a load finishing later does not mark the startup ad ready in onAdLoaded.
		bSkipButClicked = true;
		timeToShowNextAdInSecs = addWithCurrentTime(30);
		// If the startup ad already loaded, it is shown now through the handler. Otherwise the
		// listener is told it was skipped and a load is queued for later use.
		if((bShowIntsAd == true) && (bStarupAdReadyToShow == true)){
			showOrLoadIntsByHandler();
		}else{
			IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsStartUpAdSkiped();
			loadIntsByHandler();
		}
	}
	public  void createPanelobjV3(Context ctx, int gameId, RelativeLayout  gameLayout, String adColony_ZoneID,int orientation){
		panelDataV3 = new c_2(ctx,gameId,gameLayout,adColony_ZoneID,orientation); 
	}
	public c_2 getPanelDataObjV3(){
		return panelDataV3;
	}
	public  boolean getStartUpAdStatus(){
		return bShowStartUpAd;
	}
	public boolean hasInternetConn() {
		ConnectivityManager conMgr = (ConnectivityManager) gameActivityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

		// A network that is only connecting still counts as online.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting())  {
			return false;
		}
		return true;
	}
	public void initAdMobMedInts(Context ctx,String adMob_IntsAdsId) {
		try {
			// Reset first so that any failure below leaves the ad unusable.
			isAdObjInstantiated = false;
			String versionName = "1.0";
			
			try {
				versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
				}catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			if( bShowIntsAd==true){
				// Needs an Activity context. A ClassCastException or any other exception lands in
				// the catch, which turns off all interstitials.
				adMobMedInts =  new InterstitialAd((Activity) ctx);
				adMobMedInts.setAdUnitId(adMob_IntsAdsId);

				adReq = new AdRequest.Builder().build();
				adMobMedInts.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsAdClosed();
						setAdBgScreenStatus(false);
						super.onAdClosed();
						// Preloads the next ad as soon as one is closed.
						loadIntsByHandler();
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}
					@Override
					public void onAdLeftApplication() {
						// Needs createPanelobjV3 to have run. The close callback fires here only
						// when that object's r field is false.
						if(getIntsDataObj().getPanelDataObjV3().r == false){
							IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsAdClosed();
						}
						setAdBgScreenStatus(false);
						super.onAdLeftApplication();
					}
					@Override
					public void onAdLoaded() {
						Log.d("Ads", "onAdLoaded");
						// Only the load started by the first-open path in showOrLoadAdMobMedInts
						// is treated as the startup ad.
						if(bShowFirstAdOnOpenTriggered) {
							bShowFirstAdOnOpenTriggered = false;
							bShowFirstAdOnAppOpen = false;
							if(bSkipButClicked == false)
								bStarupAdReadyToShow = true;
							bSkipButClicked = false;
							// Restarts the regular timer from when the startup ad finished
							// loading.
							timeToShowNextAdInSecs =  addWithCurrentTime(nTimeIntervalMinForNextAd*60);
						}
						super.onAdLoaded();
					}
					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}
				});

				// Built with the calling thread's Looper, so the messages are handled on that
				// thread.
				intsViewHandler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						if(msg.what == 1) {
							showOrLoadAdMobMedInts();
						}
						if(msg.what == 2) {
							loadAdmobMedInts();
						}
						if(msg.what == 3) {
							showExitAd();
						}
					};
				};
				isAdObjInstantiated = true;
			}
		} catch(Exception e) {
			isAdObjInstantiated = false;
			bShowIntsAd = false;
			e.printStackTrace();
		}
	}



	protected boolean isTimeToShowAd(){
		long currentTimeSecs = System.currentTimeMillis()/1000;
		// True once the current second reaches the scheduled time.
		if((timeToShowNextAdInSecs -currentTimeSecs) <=0)
			return true;
		return false;
	}
	public boolean isTimeToShowExitAd(){
		long currentTimeSecs = System.currentTimeMillis()/1000;
		if((timeToShowExitAdInSecs -currentTimeSecs) <=0)
			return true;
		return false;
	}
	public void loadAdmobMedInts() {
		if((bShowIntsAd == true) && (isAdObjInstantiated== true))
			adMobMedInts.loadAd(adReq);
	}

	public void loadIntsByHandler() {
		if((isAdObjInstantiated== true) && (bShowIntsAd == true)){
			Message msg = new Message();
			msg.what = 2;
			if(intsViewHandler != null)
				intsViewHandler.sendMessage(msg);
		}
	}
	public void showExitAd() {
		if((isAdObjInstantiated== true) &&(bShowExitAd==true)){
			if(adMobMedInts != null &&(adReq != null) && (adMobMedInts.isLoaded())){
					adMobMedInts.show();
					// Exit ads are spaced at least 30 s apart.
					timeToShowExitAdInSecs =addWithCurrentTime(30);
			}
		}
	}
	public void showIntsByHandler() {
		if((isAdObjInstantiated)==true){
			Message msg = new Message();
			// Message 3 is routed by the handler to showExitAd.
			msg.what = 3;
			if(intsViewHandler != null)
				intsViewHandler.sendMessage(msg);
		}
	}
	public void showOrLoadAdMobMedInts() {
		if((bShowIntsAd == true) && isAdObjInstantiated){
			// A launch time ahead of now means the clock went backwards. The schedule is then set
			// the interval plus 5 minutes in the past so a loaded ad shows at once, and the launch
			// time is reset.
			if(currentAppLaunchTime > System.currentTimeMillis()/1000) {
				timeToShowNextAdInSecs =System.currentTimeMillis()/1000 - ( (nTimeIntervalMinForNextAd+5) *60);
				currentAppLaunchTime = System.currentTimeMillis()/1000;
			}
			if(adMobMedInts == null)
				return;
			if(adReq==null)
				return;
			// The first-open path only starts a load and shows the background screen. The ad
			// itself is shown on a later call, after onAdLoaded sets bStarupAdReadyToShow.
			if(bShowFirstAdOnAppOpen == true){
				bShowFirstAdOnAppOpen = false;
				adMobMedInts.loadAd(adReq);
				bShowFirstAdOnOpenTriggered = true;
				// Recorded at request time, so a relaunch within 30 s skips the startup ad.
				putLastAdShownTimeInPref();
				timeToShowNextAdInSecs =addWithCurrentTime(nTimeIntervalMinForNextAd*60);
				bSkipButClicked = false;
				if(getAdBgScreenStatus() == false){
					IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsBgScrStart();
					setAdBgScreenStatus(true);
				}
				return;
			}
			Log.d("Ads",   "onAdLoaded = " +adMobMedInts.isLoaded());
			/* Check to ensure an ad is loaded and ready to be displayed */
			if (adMobMedInts.isLoaded()) {
				/* Display the ad */
				if((isTimeToShowAd() == true) ||(bStarupAdReadyToShow == true)){
					Log.d("Ads", "onAdDisplay");
					if(bStarupAdReadyToShow == true)
						bStarupAdReadyToShow = false;

					adMobMedInts.show();					
					IGT_Ad_IntsDataHelper.igtIntsAdListener.IntsAdDisplayed();
					timeToShowNextAdInSecs =addWithCurrentTime(nTimeIntervalMinForNextAd*60);
					timeToShowExitAdInSecs = addWithCurrentTime(30);
					putLastAdShownTimeInPref();
				}
				
			}else{
				// Nothing is shown on this call; a later call shows the ad once it has loaded.
				adMobMedInts.loadAd(adReq);
			}
		}
	}

	public  void showOrLoadIntsByHandler() {
		if(isAdObjInstantiated==true){
			Message msg = new Message();
			// Message 1 is routed to showOrLoadAdMobMedInts on the handler's thread.
			msg.what = 1;
			if(intsViewHandler!= null)
				intsViewHandler.sendMessage(msg);
		}
	}
}
