// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: the callbacks of a shown
// interstitial, rewarded or app-open ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
