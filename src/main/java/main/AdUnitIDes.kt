package main

/**
 * Ad unit ids (Google's published test units).
 */
object AdUnitIDes {
    /**
     * Java reads these through INSTANCE, for example AdUnitIDes.INSTANCE.getInterstitial().
     */
    val trackDeviceBanner = "ca-app-pub-3940256099942544/6300978111"
    val appOpen = "ca-app-pub-3940256099942544/9257395921"
    val interstitial = "ca-app-pub-3940256099942544/1033173712"
}
