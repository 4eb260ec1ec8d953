package com.google.ad.model

import h2.OpenAd

/**
 * Holds one cached OpenAd with an optional tag and its load time.
 */
data class CacheOpenAdsModel(
    var ad: OpenAd,
    var tag: String?,
    var loadTime: Long
)
