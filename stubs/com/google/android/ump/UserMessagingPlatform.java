// Stand-in for the User Messaging Platform class UserMessagingPlatform. No form is ever drawn.
// Every answer is posted on the main thread. Test hook: setTestState(consentRequired,
// privacyOptionsRequired, updateError), default (false, false, false):
// - requestConsentInfoUpdate: with updateError the failure listener gets FormError(2,
//   "Error making request.") and the state stays as it was; otherwise it succeeds with status
//   NOT_REQUIRED (1), or REQUIRED (2) when consentRequired (OBTAINED (3) stays once given), and
//   privacy options NOT_REQUIRED, or REQUIRED when privacyOptionsRequired.
// - loadAndShowConsentFormIfRequired: a REQUIRED status becomes OBTAINED; dismissal, null error.
// - showPrivacyOptionsForm: dismissal, null error.
// Before the first successful update the status is UNKNOWN (0) and canRequestAds() is false;
// after it the state is kept for the process, as the real SDK caches it. setTestState also
// clears that state, as on a fresh install.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static volatile boolean consentRequired = false;
    private static volatile boolean privacyOptionsRequired = false;
    private static volatile boolean updateError = false;

    /**
     * Kept only in memory, so a new process starts at UNKNOWN. The real SDK stores consent on the
     * device, so there canRequestAds() can be true before the first update.
     */
    private static volatile int consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
    private static volatile ConsentInformation.PrivacyOptionsRequirementStatus privacyStatus =
            ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN;

    private static final ConsentInformation consentInformation = new ConsentInformation() {
        @Override
        public boolean canRequestAds() {
            return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyStatus;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener onSuccess,
                                             final OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (updateError) {
                        onFailure.onConsentInfoUpdateFailure(new FormError(2, "Error making request."));
                        return;
                    }
                    if (!consentRequired) {
                        consentStatus = ConsentStatus.NOT_REQUIRED;
                    } else if (consentStatus != ConsentStatus.OBTAINED) {
                        consentStatus = ConsentStatus.REQUIRED;
                    }
                    privacyStatus = privacyOptionsRequired
                            ? PrivacyOptionsRequirementStatus.REQUIRED
                            : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No form is drawn: REQUIRED becomes OBTAINED at once, where the real SDK waits
                // for the user's choice.
                if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
                }
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    /** Test hook: sets the answers of later calls and clears the kept consent state. */
    public static void setTestState(boolean consentRequired, boolean privacyOptionsRequired,
                                    boolean updateError) {
        UserMessagingPlatform.consentRequired = consentRequired;
        UserMessagingPlatform.privacyOptionsRequired = privacyOptionsRequired;
        UserMessagingPlatform.updateError = updateError;
        consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
        privacyStatus = ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
