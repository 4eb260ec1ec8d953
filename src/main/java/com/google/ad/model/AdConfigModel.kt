package com.google.ad.model

/**
 * 广告配置数据
 */
data class AdConfigModel(
    // 广告总展示次数
    var adShowLimit: Int = 20,
    // 广告总点击次数
    var adClickLimit: Int = 10,
    // 开屏广告间隔
    var openAdInterval: Int = 10000,
    var adRequestTimeout: Long = 10000L,
    var connectTimeout: Long = 15000L,
    var isReportAdErr: Boolean = false,
    // 广告加载时间上报
    var isReportLoadTime: Boolean = false,
    var rewardFreeTime: Double = 0.0,
    var retainHours: Double = 24.0,
    // 缓存广告保存时长
    var cacheTime: Double = 1.5,
    // toB广告上报开关
    var isReportToB: Boolean = false,
    var placement: List<Map<String, AdPositionModel>>? = null,
    var adUnits: Map<String, String>,
    var connectedUnits: Map<String, String>,
)
