// Stand-in for the Google Mobile Ads SDK class AdListener: the callbacks of an AdView or AdLoader.
// The stand-in calls onAdLoaded and onAdFailedToLoad; onAdOpened is never called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }
}
