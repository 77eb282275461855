// Stand-in for AdMob's interstitial listener (an ad service, not served).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
