// Stand-in for the Google Mobile Ads SDK class AdView: a plain, empty banner view. loadAd answers
// later on the main thread through the AdListener: onAdFailedToLoad with "no fill" (code 3), or
// onAdLoaded when MobileAds.setFillForTesting(true) was called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ad size and unit id are never checked here. The SDK throws IllegalStateException when either
     * is unset.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean fill = MobileAds.isFillForTesting();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    /** Drops an answer that is still pending. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
