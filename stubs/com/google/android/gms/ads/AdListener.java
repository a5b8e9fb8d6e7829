/*
 * Stand-in for the ad network's SDK, not the SDK itself: the ad network is not rebuilt here.
 * Only the members that slot_machine_game uses. No ad ever fills, so no callback fires.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
