/*
 * Stand-in for the ad network's SDK, not the SDK itself: the ad network is not rebuilt here.
 * An ad request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
