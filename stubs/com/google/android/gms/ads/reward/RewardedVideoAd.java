/*
 * Stand-in for the ad network's SDK, not the SDK itself: the ad network is not rebuilt here.
 * A load request is taken but never filled, so isLoaded() stays false, show() does nothing and
 * the listener is never called.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * A concrete class here, while the SDK declares this an interface.
 */
public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
