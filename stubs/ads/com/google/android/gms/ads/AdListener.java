// Stand-in for the ad service's listener (the real SDK is not served here): only the callbacks
// DetailActivity overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
