package com.google.ad.model

import com.google.android.gms.ads.interstitial.InterstitialAd as AdItem

/**
 * Holds one cached AdItem with an optional tag and its load time.
 */
data class CacheInteAdsModel(
    var ad: AdItem,
    var tag: String?,
    var loadTime: Long,
)
