/*
 * Stand-in for the ad network's SDK, not the SDK itself: the reward a watched video gives.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
