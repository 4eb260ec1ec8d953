package app.ads2

import f2.InterstitialAd
import q2.NativeAd

/**
 * Receives the loaded ad, with one callback per ad type.
 */
interface InterLoadListener {
    fun onNativeLoaded(ad: NativeAd)
    fun onInterstitialLoaded(ad: InterstitialAd)
}
