// Stand-in for AdMob's RewardedVideoAd: a load succeeds, and a shown video
// plays to its end, gives its reward and closes; the listener hears each step later on the main
// thread, as from the real SDK. Every video shown is recorded in the public static list.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {
    /** Ad unit id of every reward video shown, in order. */
    public static final List<String> shown = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        mainHandler.post(new Runnable() {
            public void run() {
                RewardedVideoAd.this.adUnitId = adUnitId;
                loaded = true;
                if (listener != null)
                    listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        synchronized (shown) {
            shown.add(adUnitId);
        }
        // All five callbacks run in one posted message, back to back, with no time between them;
        // the SDK spreads them over the video's playback.
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener == null)
                    return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
