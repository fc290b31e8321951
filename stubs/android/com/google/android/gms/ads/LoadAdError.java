// Stand-in for the Google Mobile Ads SDK's load error; the stand-in only ever reports "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Answers later on the main looper, as the real SDK does after its round trip. */
    public static void noFill(LoadAdErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdFailedToLoad(new LoadAdError("No fill.")));
    }

    public interface LoadAdErrorListener {
        void onAdFailedToLoad(LoadAdError error);
    }
}
