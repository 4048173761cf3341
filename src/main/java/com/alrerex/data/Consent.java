/*
 * Builds the ads consent form for the given activity with both the personalised and the
 * non-personalised option, then loads it. The listener shows the form once it has loaded and
 * stores the status the user picks when it closes. A malformed privacy-policy URL stops the method
 * before any form is built.
 */
package com.alrerex.data;

import android.app.Activity;

import com.alrerex._utils.Logger;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import hu.alrerex.szentbiblia.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asks the user's consent to personalised or non-personalised ads, and keeps the answer.
 */
public class Consent {

    /**
     * A field rather than a local, because the load listener must reach the form, which is still
     * being built when the listener is created.
     */
    private static ConsentForm form;

    public static void showConsentForm(final Activity activity) {
        URL privacyUrl;
        try {
            privacyUrl = new URL(activity.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            Logger.E("Consent", e);
            return;
        }
        form = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }
}
