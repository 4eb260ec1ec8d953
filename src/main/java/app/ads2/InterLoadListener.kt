package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Receives the loaded ad, with one callback per ad type.
 */
interface InterLoadListener {
    fun onNativeLoaded(ad: InterstitialAd)
    fun onInterstitialLoaded(ad: AdError?)
}
