// Stand-in for the User Messaging Platform's entry point: one ConsentInformation kept in memory for
// the process, and a consent form handed over whenever one is available.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        // Always succeeds at once; the library loads the form remotely and reports back later.
        successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
    }
}
