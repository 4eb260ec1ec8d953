/*
 * Declares what the ad caches and loaders need from the host app: per-placement configuration and
 * unit ids, the shared AdRequest, load and request timeouts, rate checks, cache lifetime, and
 * hooks for logging events, clicks, shows and revenue.
 */
package app.ads2

import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdRequest

interface AdConfig {

    /**
     * Tag that the three ad caches use when a caller passes none.
     */
    val defaultTag: String

    /**
     * 更新广告位的配置
     */
    fun updateConfig(configModel: AdConfigModel)

    /**
     * 获取广告位配置
     */
    fun getAdPosition(ap: String): AdPositionModel?

    fun recordAdClick()

    fun getAdUnitId(pid: String): String?


    val adRequest: AdRequest


    fun isRateAllowed(rate: Double): Boolean

    fun logEvent(eventName: String, vararg keyAndValues: String?)

    fun logAdRevenue(valueMicros: Long, currency: String, precision: Int, adUnitId: String, networkAdapter: String)
    fun recordAdShow()


    val loadTimeout: Long

    val requestTimeout: Long

    /**
     * 缓存有效时长（小时）
     */
    val cacheHours: Double

    /**
     * 概率命中
     */
    fun shouldShowAd(rate: Double): Boolean

}
