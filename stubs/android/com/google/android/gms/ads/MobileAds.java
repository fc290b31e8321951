// Stand-in for the Google Mobile Ads SDK entry point (an ad service that can't be had here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized (stand-in: no ads are served)");
    }
}
