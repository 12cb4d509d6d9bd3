/*
 * Runs the consent flow of Google's User Messaging Platform before the menu is shown.
 * getConsentStatus asks for the current consent information; if a form is available loadForm runs,
 * otherwise, or on failure, startApp does. loadForm shows the form while consent is REQUIRED and
 * loads it again after each dismissal until the status is OBTAINED; a load failure or any other
 * status also goes to startApp. startApp initializes the ads SDK and opens MenuActivity after a
 * one-second delay.
 */
package com.bridaro.apptiles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in getConsentStatus and read later by the callbacks in loadForm to check the status.
     */
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getConsentStatus();
    }

    private void getConsentStatus() {
        // Requests are not tagged as coming from a user under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();


        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }else{
                            startApp();
                        }
                    }

                }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        startApp();
                    }
                });
    }

    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                startApp();
                                            } else {
                                                // Dismissing the form without consent loads and
                                                // shows it again, so the menu is not reached while
                                                // the status stays REQUIRED.
                                                loadForm();
                                            }
                                        }
                                    });
                        }else{
                            startApp();
                        }
                    }

                }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        startApp();
                    }
                });
    }

    private void startApp() {

        // Ads are initialized only after the consent step has finished, on every path that reaches
        // here.
        MobileAds.initialize(this);
        // The Handler posts to the calling thread's looper, here the main thread; after 1000 ms
        // the menu opens and the splash finishes, so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }
}
