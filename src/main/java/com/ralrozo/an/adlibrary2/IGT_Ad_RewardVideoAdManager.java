/*
 * Manages one rewarded video ad entirely through static state. init stores the context and
 * listener, creates the ad and a Handler, and starts a background thread that fetches
 * space-separated text from the helper's server URL. The reward interval in minutes is taken from
 * that text and saved in "videoPref". videoTimeIntervalInSecs is always refreshed from prefs, so
 * when the fetch or parse fails the last saved value or videoDefaultTimeInMins is used instead.
 * Loads are serialized by mLock and mIsRewardedVideoLoading, and cacheRewardVideo and the handler
 * route load and show work onto the handler's thread.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IGT_Ad_RewardVideoAdManager {
	static Context context;
	private static RewardedVideoAd mRewardedVideoAd;
	static VideoRewardListener videoRewardListener = null;

	private static final Object mLock = new Object();
	private static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static Handler RewardVideoHandler ;
	protected static String LAST_VIDEO_WATCHED_TIME_PREF_MS = "lastVideoWatchedTimePrefKey";

	static int MSG_REWARD_SHOW_AD = 1;
	static int MSG_REWARD_LOAD_AD = 2;
	/**
	 * Reward interval in seconds, derived in readValuesFromPref as the stored minutes times 60.
	 */
	static int videoTimeIntervalInSecs;
	static int videoDefaultTimeInMins;
	static SharedPreferences videoPref;
	static protected SharedPreferences.Editor videoEdit;
	// The stored value is in minutes; the key keeps its old wording for values already stored.
	static String TIME_INTERVAL_IN_MINS_PREF = "timeIntervalInSecsPrefKey";
	static int onFailedToLoadAdCount = 0;
	static String phplink;
	public static String  ZONE_ID;
	static boolean bRewarded = false;
	static boolean mIsRewardedVideoLoading;

	/**
	 * Sets up everything the members below use: context, prefs, the video object with its listener,
	 * the handler (on the calling thread's Looper, so call it on the main thread) and the link the
	 * reward interval is read from, in the background.
	 */
	public static void init(Context ctx, VideoRewardListener listener) {
		context = ctx;
		videoRewardListener = listener;
		videoPref = ctx.getSharedPreferences("videoPref", Context.MODE_PRIVATE);
		videoEdit = videoPref.edit();
		phplink = IGT_Ad_IntsDataHelper.serverUrl(IGT_Ad_IntsDataHelper.adInfoUrl);
		mRewardedVideoAd = new RewardedVideoAd(ctx);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardVideoListener());
		RewardVideoHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == MSG_REWARD_SHOW_AD)
					showRewardedVideo();
				if(msg.what == MSG_REWARD_LOAD_AD)
					loadRewardedVideoAd();
			}
		};
		new Thread(new Runnable() {
			public void run() {
				readValuesFromPhp(phplink);
			}
		}).start();
	}

	public static void cacheRewardVideo() {
			// Does nothing until init has created the handler.
			if(IGT_Ad_RewardVideoAdManager.RewardVideoHandler != null)
				IGT_Ad_RewardVideoAdManager.RewardVideoHandler.sendEmptyMessage(MSG_REWARD_LOAD_AD);
	}
	
	
	public interface VideoRewardListener{
		public void rewardForVideoAd(RewardItem rewardItem);
		public void rewardedVideoAdClosed();
	}
	private static  void assignValues(String readStr){
		String[] split;
		String delimiter;
		delimiter = " ";
		// Example: "a b 7 c d" splits into 5 fields, so index 2 is used and 7 minutes is stored.
		// An empty response splits into one empty field, index 0 is used, and parseInt throws.
		split = readStr.split(delimiter);
		int nField = split.length;
		// position of the time field depends on the number of fields read
		int nTimeIndex =0; 
		if(nField ==4) {	
			nTimeIndex= 3;
		} else if(nField ==5) {					
			nTimeIndex= 2;
		}else if(nField ==6){
			nTimeIndex= 2;
		}else{
			nTimeIndex = 0;
		}
		try {
			// A non-numeric field throws here; the catch keeps whatever value was stored before.
			int time = Integer.parseInt(split[nTimeIndex]);
			System.out.println("reward:time from php ===="+time);
			videoEdit.putInt(TIME_INTERVAL_IN_MINS_PREF, time);
			videoEdit.commit();
			// Converts the newly stored minutes into videoTimeIntervalInSecs.
			readValuesFromPref();
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("reward:time from php Exception occurs ====");
			readValuesFromPref();
		}			
	}
	static void  loadRewardedVideoAd() {
		synchronized (mLock) {
			// Skips the request while one is in flight or an ad is already loaded, so repeated
			// cache calls do not stack loads.
			if (!mIsRewardedVideoLoading && !mRewardedVideoAd.isLoaded()) {
				mIsRewardedVideoLoading = true;
				Bundle extras = new Bundle();
				// Passed to AdMobAdapter as network extras on the request built below.
				extras.putBoolean("_noRefresh", true);
				AdRequest adRequest = null;
				if(ZONE_ID != null) {
					AdRequest.Builder builder = new AdRequest.Builder();
					builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
					adRequest = builder.build();
				} else {
					AdRequest.Builder builder = new AdRequest.Builder();
					builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
					adRequest = builder.build();
				}
				mRewardedVideoAd.loadAd(AD_UNIT_ID, adRequest);
			}	
		}
	}
	static void readValuesFromPhp(String link) {
		String str = "";
		HttpURLConnection connection = null;
		try {
			URL url = new URL(link);
			connection = (HttpURLConnection) url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so "1 2" followed by "3" becomes "1 23".
				str += line;
			}
			assignValues(str);
			// The finally block still disconnects after this return.
			return;
		} catch (MalformedURLException e) {

			e.printStackTrace();
			readValuesFromPref();
		} catch (IOException e) {

			e.printStackTrace();
			readValuesFromPref();
		} finally {
			if (connection != null)
				connection.disconnect();
		}

	}

	private static void readValuesFromPref() {
		// Example: a stored 3 gives 180 seconds.
		videoTimeIntervalInSecs = videoPref.getInt(TIME_INTERVAL_IN_MINS_PREF, videoDefaultTimeInMins)*60;
		System.out.println("reward:read value from pref is ===="+videoTimeIntervalInSecs);
	}


	/**
	 * Runs on the caller's thread. If nothing is loaded it only starts a load, and a later call is
	 * needed to show the ad.
	 */
	public static void showRewardedVideo() {
		if (mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.show();
		} else {
			loadRewardedVideoAd();
		}
	}
}
