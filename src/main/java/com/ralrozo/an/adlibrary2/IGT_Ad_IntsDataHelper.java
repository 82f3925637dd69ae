/*
 * Stores interstitial settings in shared preferences and refreshes them from an HTTP reply on a
 * worker thread. initPreference must run before getAdInfoFromHttp, because the download writes
 * through adMonthPref. serverUrl rewrites every address the class opens. The class also carries
 * the static listener that the interstitial code calls back, and a flag for the ad background
 * screen.
 */
package com.ralrozo.an.adlibrary2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the interstitial settings that IGT_Ad_IntsData reads at start: the startup ad, the exit ad
 * and the minutes between ads, stored in "adMonthPref" and refreshed from the ad-info server for the
 * next launch.
 */
public class IGT_Ad_IntsDataHelper {
	public interface IGT_IntsAdListener {
		void IntsAdClosed();
		void IntsAdDisplayed();
		void IntsBgScrClose();
		void IntsBgScrStart();
		void IntsStartUpAdSkiped();
	}

	/**
	 * One listener for the whole process, set through Ad_Handler.ad_ints_skip_setIgtAdListener; it
	 * stays null until then.
	 */
	public static IGT_IntsAdListener igtIntsAdListener = null;

	public static String adInfoUrl = "https://ads.example/mobileads/php/intadinfo_wordsearch.php";
	/**
	 * Scheme and host (e.g. "http://127.0.0.1:8080") put in place of those of every server address
	 * the game asks; null keeps the addresses as written. Set from the property wordsearch.server.
	 */
	public static String serverAddress = System.getProperty("wordsearch.server");

	/**
	 * Null until initPreference runs; the download thread writes through it, so initPreference has
	 * to come first.
	 */
	SharedPreferences adMonthPref;
	String key_startUp = "KEY_STARTUP";
	String key_exitAd = "KEY_EXITAD";
	String key_mins = "KEY_MINS";
	int nDefTimeIntervalMinForNextAd = 2;
	/**
	 * Starts at the 2-minute default.
	 */
	int nTimeIntervalMinForNextAd = nDefTimeIntervalMinForNextAd;
	private boolean bAdBgScreenOn = false;

	public static String serverUrl(String url) {
		if (serverAddress == null)
			return url;
		return url.replaceFirst("^[a-z]+://[^/]+", serverAddress);
	}

	void initPreference(Context ctx) {
		adMonthPref = ctx.getSharedPreferences("adMonthPref", Context.MODE_PRIVATE);
	}

	public void setAdBgScreenStatus(boolean status) {
		bAdBgScreenOn = status;
	}

	public boolean getAdBgScreenStatus() {
		return bAdBgScreenOn;
	}

	/**
	 * Reads the ad-info reply on a background thread: space-separated tokens, 0 startup ad (0/1),
	 * 1 exit ad (0/1), 2 reward-video minutes, 3 minutes between interstitials, 5 consent. A reply of
	 * fewer than 4 tokens, or a failure, leaves the stored values as they are.
	 */
	void getAdInfoFromHttp(Context ctx) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(serverUrl(adInfoUrl)).openConnection();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							connection.getInputStream()));
					String line, str = "";
					// Lines are joined with nothing between them, so a reply sent as the lines "1
					// 0" and "5 2" reads as "1 05 2", which is only three tokens.
					while ((line = br.readLine()) != null) {
						str += line;
					}
					// Tokens are split on single spaces, so two spaces in a row give an empty
					// token, which parseInt rejects.
					String[] tokens = str.split(" ");
					if (tokens.length >= 4) {
						SharedPreferences.Editor editor = adMonthPref.edit();
						// All three parses run before commit, so a non-number in token 0, 1 or 3
						// throws before anything is stored; token 2 and the tokens after 3 are not
						// read here.
						editor.putInt(key_startUp, Integer.parseInt(tokens[0]));
						editor.putInt(key_exitAd, Integer.parseInt(tokens[1]));
						editor.putInt(key_mins, Integer.parseInt(tokens[3]));
						// commit blocks until the values are written, on this worker thread rather
						// than the caller's.
						editor.commit();
					}
				} catch (IOException | NumberFormatException e) {
					e.printStackTrace();
				} finally {
					// The connection is closed after success and failure alike.
					if (connection != null)
						connection.disconnect();
				}
			}
		});
		thread.start();
	}
}
