// Plain stand-in for Google Mobile Ads: a rewarded video that nothing loads, since no ad network is contacted.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {

    public boolean isLoaded() {
        return false;
    }
}
