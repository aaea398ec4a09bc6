// Stand-in for the Google Mobile Ads SDK class NativeAd: the assets of a loaded native ad. The
// only ads here are the blank ones AdLoader hands out when MobileAds.setFillForTesting(true) was
// called (headline "Test ad", call to action "Install", no icon, price or rating).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
