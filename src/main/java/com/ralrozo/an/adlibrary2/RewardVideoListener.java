/*
 * Reacts to the rewarded-video callbacks by changing IGT_Ad_RewardVideoAdManager's static state. A
 * showing runs opened, then possibly rewarded, then closed. Opened clears bRewarded; rewarded sets
 * it and restores the full interval; closed reads it to choose between that interval and 60
 * seconds, and stores the close time. Load results clear the loading flag. Failures are retried a
 * few times, and the count is reset at the next close.
 */
package com.ralrozo.an.adlibrary2;

import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class RewardVideoListener implements RewardedVideoAdListener {
        

        /**
         * Example: a stored 5 minutes gives 300 seconds; with nothing stored,
         * videoDefaultTimeInMins is used.
         */
        @Override
        public void onRewarded(RewardItem reward) {
            // The interval is restored from the preference, in minutes times 60.
            IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = IGT_Ad_RewardVideoAdManager.videoPref.getInt(IGT_Ad_RewardVideoAdManager.TIME_INTERVAL_IN_MINS_PREF, IGT_Ad_RewardVideoAdManager.videoDefaultTimeInMins) * 60;
            IGT_Ad_RewardVideoAdManager.bRewarded = true;
			// The listener is optional; without one, the reward only changes the interval.
			if(IGT_Ad_RewardVideoAdManager.videoRewardListener != null)
				IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardForVideoAd(reward);
            
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Shows the callback's name as a short toast, using the manager's context.
            Toast.makeText(IGT_Ad_RewardVideoAdManager.context, "onRewardedVideoAdLeftApplication",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            
			// The game's listener hears of the close before the next video is requested.
			if(IGT_Ad_RewardVideoAdManager.videoRewardListener != null)
				IGT_Ad_RewardVideoAdManager.videoRewardListener.rewardedVideoAdClosed();
            // The next video is requested right away, and the retry count is reset so failures can
            // be retried again.
            IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
            IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount = 0;
            // Closing without a reward shortens the interval to 60 seconds.
            if (IGT_Ad_RewardVideoAdManager.bRewarded == false) {
                IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs = 60;
            }
            // Stored in milliseconds, unlike the interval.
            IGT_Ad_RewardVideoAdManager.videoEdit.putLong(IGT_Ad_RewardVideoAdManager.LAST_VIDEO_WATCHED_TIME_PREF_MS, System.currentTimeMillis());
            IGT_Ad_RewardVideoAdManager.videoEdit.commit();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Cleared first, or the retry below would be blocked by the loading guard.
            IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
            // At most 3 retries while connected; IGT_Ad_IntsData must already be created.
            if (IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount < 3 && IGT_Ad_IntsData.getIntsDataObj().hasInternetConn()) {
                // Example: over three retries the count goes 0, 1, 2, 3, and a fourth failure in a
                // row loads nothing more. Without a connection no retry is made and the count
                // stays as it is.
                IGT_Ad_RewardVideoAdManager.onFailedToLoadAdCount++;
                IGT_Ad_RewardVideoAdManager.loadRewardedVideoAd();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Lets the next loadRewardedVideoAd call go ahead.
            IGT_Ad_RewardVideoAdManager.mIsRewardedVideoLoading = false;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Reset per showing, so the close handler sees a reward only if onRewarded fired
            // during this video.
            IGT_Ad_RewardVideoAdManager.bRewarded = false;
        }

        /**
         * Start and completion change nothing here; the reward arrives through onRewarded.
         */
        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };
