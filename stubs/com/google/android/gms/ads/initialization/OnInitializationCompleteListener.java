// Stand-in for the Google Mobile Ads SDK interface OnInitializationCompleteListener: told by
// MobileAds.initialize once initialization is complete.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
