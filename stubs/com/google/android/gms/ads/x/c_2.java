// Stand-in for AdMob's RewardedVideoAd (obfuscated x.c_2): a load succeeds, and a shown video
// plays to its end, gives its reward and closes; the listener hears each step later on the main
// thread, as from the real SDK. Every video shown is recorded in the public static list.
package com.google.android.gms.ads.x;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.e_2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** Ad unit id of every reward video shown, in order. */
    public static final List<String> shown = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private d_2 listener;
    private String adUnitId;
    private boolean loaded;

    public c_2(Context context) {
    }

    public void setRewardedVideoAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** isLoaded */
    public boolean B() {
        return loaded;
    }

    /** loadAd */
    public void a(final String adUnitId, e_2 request) {
        mainHandler.post(new Runnable() {
            public void run() {
                c_2.this.adUnitId = adUnitId;
                loaded = true;
                if (listener != null)
                    listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** show */
    public void U() {
        if (!loaded)
            return;
        loaded = false;
        synchronized (shown) {
            shown.add(adUnitId);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener == null)
                    return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new b_2() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
