// Stand-in for Google's UMP consent SDK (not the real SDK): an update succeeds unless the system
// property ump.error, read at request time, gives the error's message.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * The parameters are ignored here; UMP reads its debug and age settings from them.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        String error = System.getProperty("ump.error");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(new FormError(error));
            } else {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }
}
