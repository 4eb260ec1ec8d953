package com.elneren.vpn.bean

/**
 * Only cityName may be null; longitude and latitude are kept as text.
 */
data class IpInfoBean constructor(
    /** 当前 Ip 地址 */
    var clientIP: String,
    /** 国家 code  */
    var countryCode: String,
    /** 国家 name  */
    var countryName: String,
    /** 城市 name  */
    var cityName: String?,
    /** 经度 */
    var longitude: String,
    /** 纬度 */
    var latitude: String,
)
