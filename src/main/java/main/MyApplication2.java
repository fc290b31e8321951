package main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The application: makes the Volley queue and keeps the app-open ad that SplashScreen shows.
 */
public class MyApplication2 extends Application {
    private static final String LOG_TAG = "MyApplication2";

    /**
     * The ad waiting to be shown. It is null when none is ready and is cleared after each show.
     */
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VolleySingleton.create(this);
    }

    public void loadAd(Context context) {
        // At most one load runs and at most one ad is kept, so any other call returns here.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, AdUnitIDes.INSTANCE.getAppOpen(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // isLoadingAd is cleared on success and on failure, so a failed load can
                        // be retried by the next call.
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "App open ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the app-open ad when one is loaded; the listener hears when it is done, or at once when
     * there is none.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // A call while an ad is on screen returns without calling its listener.
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            // The listener is called first, so the caller never waits on a load. The ad loaded
            // here is for next time.
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                adShown(activity, listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adShown(activity, listener);
            }
        });
        // Set before show, so a call made while the ad is showing is turned away.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /** The ad is gone, shown or not: the listener moves on and the next ad is loaded. */
    private void adShown(Activity activity, OnShowAdCompleteListener listener) {
        // Cleared whether the ad was dismissed or failed to show, so a used ad is never shown
        // twice.
        appOpenAd = null;
        isShowingAd = false;
        listener.onShowAdComplete();
        loadAd(activity);
    }
}
