/*
 * Holds a nullable country code and client IP, with coordinates defaulting to zero.
 */
package com.elneren.vpn.bean

data class UserPositionBean constructor(
    var country_code: String?,
    var client_ip: String?,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
)
