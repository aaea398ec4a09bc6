// Stand-in for the Google Mobile Ads SDK class InterstitialAd: loads and shows as FullScreenAd says.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        // The ad unit id and request are ignored here.
        answerLoad(callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(null);
    }
}
