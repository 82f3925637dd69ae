// Stand-in for AdMob's RewardItem (obfuscated x.b_2): the reward a watched video gives.
package com.google.android.gms.ads.x;

public interface b_2 {
}
