package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Receives the loaded app-open ad, or the failure (null when no request was made).
 */
interface AdLoadListener {
    fun onOpenLoaded(ad: AppOpenAd)
    fun onAdFailedToLoad(error: AdError?)
}
