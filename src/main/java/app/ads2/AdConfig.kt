package app.ads2

import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import f2.AdRequest

/**
 * Supplies tags, expiry hours and event logging to InterCache, NativeCache and OpenCache.
 */
interface AdConfig {

    fun getDefaultTag(): String?

    /**
     * 更新广告位的配置
     */
    fun updateConfig(pos: AdConfigModel?)

    /**
     * 获取广告位配置
     */
    fun getAdPosition(ap: String?): AdPositionModel?

    fun reset()

    fun getAdUnitId(tag: String?): String?


    val adLoader: AdRequest?


    fun isRateAllowed(rate: Double): Boolean

    fun logEvent(action: String?, vararg value: String)

    fun logAdEvent(ad: Long, ap: String?, fill: Int, adaptTag: String?, errorMessage: String?)
    fun clearCache()


    val loadTimeout: Long

    val refreshInterval: Long

    /**
     * 缓存有效时长（小时）
     */
    val cacheHours: Double

    /**
     * 概率命中
     */
    fun isSampleHit(rate: Double): Boolean

}
