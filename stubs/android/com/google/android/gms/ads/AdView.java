// Stand-in for the Google Mobile Ads SDK's banner view: it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Never requests an ad, unlike the SDK; it only logs a no-fill error later.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.noFill(error -> Log.i("AdView", adUnitId + ": " + error.getMessage()));
    }
}
