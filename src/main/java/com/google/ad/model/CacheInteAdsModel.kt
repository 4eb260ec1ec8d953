package com.google.ad.model

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Holds one cached InterstitialAd with an optional tag and its load time.
 */
data class CacheInteAdsModel(
    var ad: InterstitialAd,
    var tag: String?,
    var loadTime: Long,
)
