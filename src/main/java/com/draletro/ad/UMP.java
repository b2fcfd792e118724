/*
 * Both outcomes of requestConsentInfoUpdate end in exactly one callback.run(), so the caller
 * always continues, whether consent was gathered, not needed or failed.
 */
package com.draletro.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers consent with Google's UMP SDK: updates the consent information, shows the consent form
 * when it is required, then runs the callback. An error in either step is logged and the callback
 * runs all the same.
 */
public class UMP {
    private static final String TAG = "admob_ump";

    public void start(Activity activity, Runnable callback) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The builder's defaults: no debug geography and no under-age tag.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) {
                        Log.w(TAG, "consent form: " + formError.getMessage());
                    }
                    callback.run();
                }),
                formError -> {
                    Log.w(TAG, "consent info update: " + formError.getMessage());
                    callback.run();
                });
    }
}
