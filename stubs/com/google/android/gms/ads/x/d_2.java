// Stand-in for AdMob's RewardedVideoAdListener (obfuscated x.d_2): callbacks of a reward video.
package com.google.android.gms.ads.x;

public interface d_2 {
    void onRewarded(b_2 reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
