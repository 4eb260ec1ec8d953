package com.google.ad.model

import com.google.android.gms.ads.appopen.AppOpenAd as OpenAd

/**
 * Holds one cached OpenAd with an optional tag and its load time.
 */
data class CacheOpenAdsModel(
    var ad: OpenAd,
    var tag: String?,
    var loadTime: Long
)
