package main;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the User Messaging Platform.
 */
public class GoogleMobileAdsConsentManager {
    /**
     * There is one instance per process, built from the first caller's context.
     */
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void onConsentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Synchronized so that two threads cannot each build an instance.
     */
    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    /**
     * Uses the stored consent state, which may allow ads before gatherConsent's update has
     * finished.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Updates the consent state, shows the consent form when one is required, then tells the
     * listener, with the error if there was one.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Both paths end at the listener. It gets the form's result, which is null when all went
        // well, or the update's error. The form shows only when required.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::onConsentGatheringComplete),
                listener::onConsentGatheringComplete);
    }
}
