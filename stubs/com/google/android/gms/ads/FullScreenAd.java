// Stand-in helper with no counterpart in the Google Mobile Ads SDK: what the full-screen ad
// stand-ins (InterstitialAd, AppOpenAd, RewardedAd) share. A load answers later on the main
// thread: onAdFailedToLoad with "no fill" (code 3), or a blank ad when
// MobileAds.setFillForTesting(true) was called. show posts onAdShowedFullScreenContent, the reward
// (rewarded ads only) and onAdDismissedFullScreenContent on the main thread; nothing is drawn.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    protected static <AdT> void answerLoad(final AdLoadCallback<AdT> callback, final Supplier<AdT> blankAd) {
        final boolean fill = MobileAds.isFillForTesting();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onAdLoaded(blankAd.get());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    protected void present(Runnable reward) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        if (reward != null) {
            handler.post(reward);
        }
        handler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
