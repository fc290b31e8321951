// Stand-in for the Google Mobile Ads SDK's native ad; the stand-in service never gives one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
