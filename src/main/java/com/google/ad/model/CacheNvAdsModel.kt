package com.google.ad.model

import com.google.android.gms.ads.nativead.NativeAd as ActivityResultHandle

/**
 * Holds one cached ActivityResultHandle with an optional tag and its load time.
 */
data class CacheNvAdsModel(
    var ad: ActivityResultHandle,
    var tag: String?,
    var loadTime: Long,
)
