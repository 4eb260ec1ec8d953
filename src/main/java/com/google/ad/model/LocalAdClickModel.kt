/*
 * Holds a mutable click count together with its recorded time.
 */
package com.google.ad.model

data class LocalAdClickModel(
    var clickAdCount: Int,
    /**
     * 记录点击时间
     */
    var currentTime: Long
)
