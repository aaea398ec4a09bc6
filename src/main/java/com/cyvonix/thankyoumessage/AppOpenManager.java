package com.cyvonix.thankyoumessage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground. ProcessLifecycleOwner's ON_START
 * reaches onStart through AppOpenManager_LifecycleAdapter, which lifecycle finds by name because
 * this class is a plain LifecycleObserver. The activity callbacks keep the activity to show over.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    private Activity currentActivity;
    private final MyApplication myApplication;

    /**
     * Both registrations are made here, so every manager built receives every activity callback
     * and process ON_START; MyApplication builds one per process.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Requests an app-open ad unless one is already loaded or on its way.
     */
    public void fetchAd() {
        // While an ad is on screen appOpenAd is still set, so the fetch that showAdIfAvailable
        // starts during a show returns here without a second load.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        // Set before the request goes out, so a call made before either callback arrives returns
        // early.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(myApplication, MyApplication.AD_UNIT_ID_APP_OPEN, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(LOG_TAG, "App open ad was loaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, loadAdError.getMessage());
                        // appOpenAd stays null after a failed load, so the next fetchAd or
                        // ON_START tries again.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over the current activity and fetches the next one once it is dismissed.
     * Without a loaded ad, or with no activity to show over, it only fetches.
     */
    private void showAdIfAvailable() {
        // Every ON_START that cannot show still asks for an ad, so a later foreground has one
        // ready.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(LOG_TAG, "App open ad showed fullscreen content.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(LOG_TAG, "App open ad was dismissed.");
                // An app-open ad is used once: it is dropped on dismissal or failure, and fetchAd
                // loads a new one.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(LOG_TAG, "App open ad failed to show: " + adError.getMessage());
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        // Set before show, because the callbacks arrive later and a second ON_START must not show
        // the same ad again.
        isShowingAd = true;
        appOpenAd.show(currentActivity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The latest started or resumed activity is the one the ad shows over.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the held activity is the destroyed one, so no ad is shown over a
        // destroyed activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
