// Stand-in for the User Messaging Platform interface ConsentForm: only its dismissal listener is
// used. The stand-in's forms show nothing.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
