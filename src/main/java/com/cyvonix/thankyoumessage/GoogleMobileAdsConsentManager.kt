package com.cyvonix.thankyoumessage

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Manages requests for a UMP consent information update.
 *
 * GoogleMobileAdsConsentManager is built to manage UMP consent info updates and is used as a
 * singleton through [getInstance].
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    /** Helper variable to determine if the privacy options form is required. */
    val isPrivacyOptionRequiredLiveData: MutableLiveData<Boolean> =
        MutableLiveData(false)

    /**
     * Holds the context passed on the first getInstance call; later calls reuse this instance.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /** Interface definition for a callback to be invoked when consent gathering is complete. */
    fun interface OnConsentGatheringCompleteListener {
        // consentStatusInfo is the latest status seen. On a request error it is the value from
        // before the request.
        fun consentGatheringComplete(error: FormError?, consentStatusInfo: Int?)
    }

    /** Helper variable to determine if the app can request ads. */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Starts from the status cached by the SDK, so observers have a value before gatherConsent
     * finishes.
     */
    val consentStatus: MutableLiveData<Int> =
        MutableLiveData(consentInformation.consentStatus) // initialize the value

    val isPrivacyOptionsRequired: Boolean
        get() =
            consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Forces EEA geography for the listed hashed test device, so the consent form shows there
        // wherever that device is. Other devices are not affected.
        val debugSettings =
            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("A29FA15BEE5B32E11170D8A60103B2FE") // used for testing
                .build()
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Runs only after the info update succeeds. The form is shown only if the SDK says
                // consent is required. Either way the status is re-read afterwards, because the
                // form may have changed it.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                ) { formError ->
                    consentStatus.value = consentInformation.consentStatus
                    onConsentGatheringCompleteListener.consentGatheringComplete(
                        formError,
                        consentStatus.value
                    )
                    Log.i("UMP-SDK", "consent status " + consentStatus.value)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(
                    requestConsentError,
                    consentStatus.value
                )
            })
    }

    /** Helper method to call the UMP SDK method to show the privacy options form. */
    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        /** Instance of GoogleMobileAdsConsentManager. */
        @Volatile private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context) =
            instance
                ?: synchronized(this) {
                    instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
                }
    }
}
