// Stand-in for AdMob's InterstitialAd: a load succeeds, a shown ad opens and is
// closed at once, and the listener hears each step later on the main thread, as from the real
// SDK. Every ad shown is recorded in the public static list.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    /** Ad unit id of every interstitial shown, in order. */
    public static final List<String> shown = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException when no ad unit id was set before loadAd; here the load
     * succeeds anyway, and show then records a null id.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        synchronized (shown) {
            shown.add(adUnitId);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdOpened();
            }
        });
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdClosed();
            }
        });
    }
}
