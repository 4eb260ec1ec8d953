package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Receives the loaded interstitial ad, or the failure (null when no request was made).
 */
interface InterLoadListener {
    fun onInterstitialLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: AdError?)
}
