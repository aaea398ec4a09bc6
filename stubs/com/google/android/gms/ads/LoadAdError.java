// Stand-in for the Google Mobile Ads SDK class LoadAdError: the error a failed ad load reports.
// Here every load fails with code 3 (no fill) unless MobileAds.setFillForTesting(true) was called.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
