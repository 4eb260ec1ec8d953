/*
 * Read-only settings for one ad placement, stored as values in the AdConfigModel.placement maps.
 */
package com.google.ad.model

/**
 * Only pid is required; every other field has a default.
 */
data class AdPositionModel(
    val probability: Double = 0.0,
    val enabledNativeClick: Double = 1.0,
    val nativeR: Double = 0.0,
    /**
     * 是否需要提前请求广告
     */
    val isCache: Boolean = false,
    /**
     * 当前广告位对应的广告id
     */
    val pid: String,
    val connectNativeClick: Double = 1.0,
    /**
     * 是否展示媒体资源
     */
    val showMedia: Boolean = false
)
