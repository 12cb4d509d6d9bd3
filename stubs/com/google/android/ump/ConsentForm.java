// Stand-in for the User Messaging Platform's ConsentForm: show() stands for the user agreeing, so
// the status becomes OBTAINED before the dismissed listener is called.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        // Called at once; the library waits until the user dismisses the form.
        dismissedListener.onConsentFormDismissed(null);
    }
}
