package com.google.ad.model

import u2.ActivityResultHandle

/**
 * Holds one cached ActivityResultHandle with an optional tag and its load time.
 */
data class CacheNvAdsModel(
    var ad: ActivityResultHandle,
    var tag: String?,
    var loadTime: Long,
)
