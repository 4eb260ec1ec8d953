package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd as NativeAd

/**
 * Receives the loaded ad, with one callback per ad type.
 */
interface InterLoadListener {
    fun onNativeLoaded(ad: NativeAd)
    fun onInterstitialLoaded(ad: AdError?)
}
