// Stand-in for AdMob's reward (an ad service, not served); no member of it is called.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
