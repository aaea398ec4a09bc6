/*
 * Robolectric tests of the app's ads, built on RobolectricBase and its idle helper. They check
 * that the banner row hides when nothing fills, that a filled native banner takes its place, that
 * the timed interstitial waits for its timer and is replaced after showing, that interstitials and
 * exit interstitials that fail to show are dropped and loaded again, and that the app-open ad
 * shows on a return to the foreground. Tests that call MobileAds.setFillForTesting(true) expect
 * loads to succeed; the first test, without it, expects both banner loads to fail.
 */
package com.cyvonix.thankyoumessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Job 16: the banner row, the timed and exit interstitials and the app-open ad. */
public class AdsTest extends RobolectricBase {

    @Test
    public void bannerRowHidesWhenNativeBannerAndBannerBothFail() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Both loads failed, so the row is GONE and the placeholder holds no view.
        assertEquals(View.GONE, activity.findViewById(R.id.adsLayout).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void nativeBannerTakesThePlaceOfTheBannerWhenFilled() {
        MobileAds.setFillForTesting(true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // The filled native banner is the placeholder's first child while adsLayout stays GONE.
        assertTrue(placeholder.getChildAt(0) instanceof NativeAdView);
        assertEquals(View.GONE, activity.findViewById(R.id.adsLayout).getVisibility());
    }

    @Test
    public void interstitialShowsOnlyAfterItsTimerAndLoadsAnotherAfterDismissal() {
        MobileAds.setFillForTesting(true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ads_Interstitial.INSTANCE.loadInterstitial(activity);
        idle();
        InterstitialAd first = Ads_Interstitial.INSTANCE.getInterstitial();
        assertNotNull(first);

        Ads_Interstitial.INSTANCE.startRunnable(activity);
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        // Object identity tells whether the ad was shown, because showing replaces it with a new
        // one.
        assertSame("not shown before the timer has run", first, Ads_Interstitial.INSTANCE.getInterstitial());

        // Advances the main looper clock by 30 seconds, which runs the timer's posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertNotNull(Ads_Interstitial.INSTANCE.getInterstitial());
        // A different non-null ad means the first was shown, dismissed and a new one loaded.
        assertNotSame("shown, dismissed and replaced", first, Ads_Interstitial.INSTANCE.getInterstitial());
    }

    /** Plays the ad's failure to show instead of the stand-in's shown and dismissed. */
    private static void failToShow(InterstitialAd ad) {
        // Takes the callback the code under test set, clears it so nothing else reaches it,
        // reports a failure to show, then idles so the reload can finish.
        FullScreenContentCallback callback = ad.getFullScreenContentCallback();
        ad.setFullScreenContentCallback(null);
        callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show."));
        idle();
    }

    @Test
    public void interstitialsThatFailToShowAreDroppedAndLoadedAgain() {
        MobileAds.setFillForTesting(true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ads_Interstitial.INSTANCE.loadInterstitial(activity);
        Ads_Interstitial.INSTANCE.loadExitInterstitial(activity);
        idle();
        InterstitialAd first = Ads_Interstitial.INSTANCE.getInterstitial();
        Ads_Interstitial.INSTANCE.startRunnable(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        // The failed ad is dropped and a new one loads.
        failToShow(first);
        InterstitialAd next = Ads_Interstitial.INSTANCE.getInterstitial();
        assertNotNull(next);
        assertNotSame(first, next);
        // the wait starts again, and the next ad shows once it has run
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        // The same ad is still held, because the timer started again after the failure.
        assertSame(next, Ads_Interstitial.INSTANCE.getInterstitial());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ads_Interstitial.INSTANCE.displayInterstitial(activity);
        idle();
        assertNotSame(next, Ads_Interstitial.INSTANCE.getInterstitial());

        InterstitialAd exit = Ads_Interstitial.INSTANCE.getExitInterstitial();
        Ads_Interstitial.INSTANCE.displayExitInterstitial(activity);
        // The exit interstitial follows the same drop-and-reload path.
        failToShow(exit);
        assertNotNull(Ads_Interstitial.INSTANCE.getExitInterstitial());
        assertNotSame(exit, Ads_Interstitial.INSTANCE.getExitInterstitial());
    }

    @Test
    public void appOpenAdShowsWhenTheProcessComesToTheForeground() {
        MobileAds.setFillForTesting(true);
        // Starting SplashActivity gives the app-open manager a current activity through its
        // activity callbacks.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Fetched directly, so a loaded ad exists before the start event.
        MyApplication.appOpenManager.fetchAd();
        idle();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The cast needs the process lifecycle to be a LifecycleRegistry; ON_STOP then ON_START
        // replays a return to the foreground, which reaches AppOpenManager.onStart.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Cleared so that only logs from this start are matched.
        ShadowLog.clear();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("App open ad showed fullscreen content.")));
    }
}
