package com.cyvonix.thankyoumessage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Runs each test in the app's host with the stand-ins back at their defaults (no ad fill, consent
 * not required, no more-apps server) and the app's static state as after a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
    /**
     * Static fields outlive activities between tests in one process. Without this reset, e.g. a
     * rate prompt already shown would change the next test.
     */
    @Before
    public void resetState() {
        MobileAds.setFillForTesting(false);
        UserMessagingPlatform.setTestState(false, false, false);
        System.clearProperty("moreapps.baseurl");
        SplashActivity.applaunched = false;
        MainActivity.exitbool = false;
        MainActivity.showrateus = false;
        MainActivity.s_popupads = false;
        Second.s_popupads = false;
        Ads_Interstitial.INSTANCE.setInterstitial(null);
        Ads_Interstitial.INSTANCE.setExitInterstitial(null);
        Ads_Interstitial.INSTANCE.setShowbool(false);
        Ads_Interstitial.startbool = false;
        Ads_Interstitial.INSTANCE.setI(0);
        // These statics are private, so they are set by reflection.
        ReflectionHelpers.setStaticField(RewardLockAds.class, "rewardedAd", null);
        ReflectionHelpers.setStaticField(RewardLockAds.class, "isLoading", false);
    }

    /**
     * Runs only tasks already due on the main looper, without advancing its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, letting background work (the more-apps fetch) run. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, about 15 s of real time and 60 s of looper time. On timeout it
        // returns quietly, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real sleep gives the background fetch thread time to progress.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
