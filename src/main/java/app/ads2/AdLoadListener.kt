package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Receives a loaded ad, with one callback for each supported type.
 */
interface AdLoadListener {
    fun onOpenLoaded(ad: AppOpenAd)
    fun onInterstitialLoaded(ad: AdError?)
}
