// Stand-in for the Google Mobile Ads SDK class AdLoader: loads one native ad per loadAd. The answer
// comes later on the main thread: the AdListener's onAdFailedToLoad with "no fill" (code 3), or,
// when MobileAds.setFillForTesting(true) was called, a blank NativeAd (headline "Test ad", call to
// action "Install", no icon, price or rating) to the OnNativeAdLoadedListener. isLoading() is true
// from loadAd until that answer.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private int pending = 0;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener, AdListener adListener) {
        this.nativeAdLoadedListener = nativeAdLoadedListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean fill = MobileAds.isFillForTesting();
        pending++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pending--;
                if (fill) {
                    if (nativeAdLoadedListener != null) {
                        nativeAdLoadedListener.onNativeAdLoaded(new NativeAd() {
                            @Override
                            public String getHeadline() {
                                return "Test ad";
                            }

                            @Override
                            public String getCallToAction() {
                                return "Install";
                            }

                            @Override
                            public NativeAd.Image getIcon() {
                                return null;
                            }

                            @Override
                            public String getPrice() {
                                return null;
                            }

                            @Override
                            public Double getStarRating() {
                                return null;
                            }

                            @Override
                            public void destroy() {
                            }
                        });
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        /**
         * Context and ad unit id are ignored in this stub, while the SDK loads from the given ad
         * unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdLoadedListener, adListener);
        }
    }
}
