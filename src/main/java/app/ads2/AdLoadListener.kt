package app.ads2

import f2.InterstitialAd
import h2.OpenAd

/**
 * Receives a loaded ad, with one callback for each supported type.
 */
interface AdLoadListener {
    fun onOpenLoaded(ad: OpenAd)
    fun onInterstitialLoaded(ad: InterstitialAd)
}
