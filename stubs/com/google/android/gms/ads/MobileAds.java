// Stand-in for the Google Mobile Ads SDK class MobileAds. initialize reports completion later on
// the main thread. There is no ad network here: every ad load answers "no fill" (code 3) unless a
// test calls setFillForTesting(true), then loads succeed with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile boolean fillForTesting = false;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }

    /** Test hook: true makes every later ad load succeed with a blank ad; false (the default) gives no fill. */
    public static void setFillForTesting(boolean fill) {
        fillForTesting = fill;
    }

    /** Read by the other stand-in classes to decide how a load answers. */
    public static boolean isFillForTesting() {
        return fillForTesting;
    }
}
