package com.google.ad.model

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds one cached NativeAd with an optional tag and its load time.
 */
data class CacheNvAdsModel(
    var ad: NativeAd,
    var tag: String?,
    var loadTime: Long,
)
