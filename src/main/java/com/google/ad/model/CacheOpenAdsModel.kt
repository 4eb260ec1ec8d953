package com.google.ad.model

import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Holds one cached AppOpenAd with an optional tag and its load time.
 */
data class CacheOpenAdsModel(
    var ad: AppOpenAd,
    var tag: String?,
    var loadTime: Long
)
