/*
 * Ties UMP consent to Mobile Ads start-up. gatherConsent asks the consent manager for an update,
 * records obtained consent in the given preferences, and starts the SDK when ads may be requested.
 * initializeMobileAdsSdk runs at most once per process; once the SDK is ready, it starts the
 * interstitial wait and loads every ad type. showprivacyform reloads ads after the privacy form
 * closes without error.
 */
package com.cyvonix.thankyoumessage

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "UMP-SDK"
/**
 * Set once the Mobile Ads SDK initialization has been started.
 */
private val isMobileAdsInitializeCalled = AtomicBoolean(false)

/**
 * The SDK may be started from two places: right away if consent from an earlier session still
 * allows ad requests, and again in the callback after the update. initializeMobileAdsSdk ignores
 * whichever call comes second.
 */
fun gatherConsent(
    activity: Activity,
    googleMobileAdsConsentManager: GoogleMobileAdsConsentManager,
    sp: SharedPreferences
) {
    googleMobileAdsConsentManager.gatherConsent(activity) { error, status ->
        if (error != null) {
            // Consent not obtained in current session.
            googleMobileAdsConsentManager.consentStatus.value = 111
            Log.d(
                TAG,
                "${error.errorCode}: ${error.message}"
            )
        } else if (status != null) {
            if (status == ConsentInformation.ConsentStatus.OBTAINED) {
                // Only OBTAINED writes the flag; other statuses leave any earlier value as it is.
                sp.edit().putBoolean("has_user_consent", true)?.apply()
            }
        }

        Log.i(
            TAG,
            "Current session ${googleMobileAdsConsentManager.canRequestAds}"
        )

        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk(activity,activity)
        }

        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
            // The LiveData is only set to true here, never back to false.
            googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData.value = true
        }
    }

    // Attempts to load ads using consent obtained in the previous session.
    if (googleMobileAdsConsentManager.canRequestAds) {
        Log.i(
            TAG,
            "Previous session ${googleMobileAdsConsentManager.canRequestAds}"
        )
        initializeMobileAdsSdk(activity,activity)
    }
}

fun initializeMobileAdsSdk(context: Context,activity: Activity) {
    // getAndSet returns the old value, so only the first caller sees false and goes on, and every
    // later caller returns.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
        return
    }

    // Initialize the Google Mobile Ads SDK.
    MobileAds.initialize(context) { initializationStatus ->
        Log.i(
            TAG,
            "Ads Loading"
        )
        // These loads start only after initialization finishes, since they run inside its
        // callback. The wait for the first main ad begins at the same moment.
        Ads_Interstitial.startRunnable(activity)
        Ads_Interstitial.loadExitInterstitial(activity)
        Ads_Interstitial.loadInterstitial(activity)
        RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS,"MYPREFERENCE")
        MyApplication.appOpenManager?.fetchAd()
    }
}

fun showprivacyform(activity: Activity,googleMobileAdsConsentManager: GoogleMobileAdsConsentManager)
{
    googleMobileAdsConsentManager.showPrivacyOptionsForm(activity) { formError ->
        if (formError != null) {
            Toast.makeText(activity, formError.message, Toast.LENGTH_SHORT).show()
        }
        else
        {
            Log.i(
                TAG,
                "Consent Form Dismissed"
            )
            Log.i(
                TAG,
                "Ads Loading"
            )
            // Unlike initializeMobileAdsSdk, this path neither initializes the SDK nor starts the
            // interstitial wait. Both interstitial loads return at once if an ad is already held.
            Ads_Interstitial.loadExitInterstitial(activity)
            Ads_Interstitial.loadInterstitial(activity)
            MyApplication.appOpenManager?.fetchAd()
            RewardLockAds.loadRewardedAd(activity, MyApplication.AD_UNIT_ID_REWARDS,"MYPREFERENCE")
        }
    }
}
