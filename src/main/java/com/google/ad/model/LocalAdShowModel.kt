/*
 * Mutable data holder pairing an ad-show count with a Long time value.
 */
package com.google.ad.model

data class LocalAdShowModel(
    var showAdCount: Int, var currentTime: Long
)
