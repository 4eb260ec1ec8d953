/*
 * Keeps loaded interstitial ads in an in-memory list, each stored with a tag and its load time, so
 * a later request can take one instead of loading again. hasValidCache first drops entries older
 * than config.cacheHours. fetchFromCache then removes and returns the earliest-added entry with
 * the requested tag, and each add and fetch is logged through config.
 */
package app.ads2

import com.google.ad.model.CacheInteAdsModel
import com.orhanobut.logger.Logger
import com.google.android.gms.ads.interstitial.InterstitialAd

 /**
  * Holds loaded interstitial ads per tag so one can be reused before it expires.
  */
 class InterCache(val config: AdConfig) {

    private var cacheList: MutableList<CacheInteAdsModel> = mutableListOf()                      // 本地资源


    /**
     * 保存缓存数据
     * @param ap 广告位
     * @param cacheAd ad 对象
     */
    fun addToCache(ap: String, cacheAd: InterstitialAd, tag: String? = config.defaultTag) {
        cacheList.add(CacheInteAdsModel(cacheAd, tag, System.currentTimeMillis()))
        config.logEvent("add_cache_inte", "adUnit", ap)
    }

    /**
     * 获取缓存数据
     */
    fun fetchFromCache(ap: String, tag: String? = config.defaultTag): InterstitialAd? {
        // Called with the default tag, so this step mainly prunes expired entries before the
        // lookup below.
        if (hasValidCache()) {
            val matchingCache = cacheList.filter { it.tag == tag }
            if (matchingCache.isNotEmpty()) {
                val ad = matchingCache.first()
                // Taking the entry out of the list keeps the next fetch from returning the same
                // entry.
                cacheList.remove(ad)
                config.logEvent("fetch_chche_inte", "adUnit", ap)
                return ad.ad
            }
        }
        return null
    }

    /**
     * 移除过期缓存后检查缓存是否存在
     */
    fun hasValidCache(tag: String? = config.defaultTag): Boolean {
        // The lifetime is converted from hours to milliseconds; with cacheHours 0.5 the limit is
        // 0.5 * 3600 * 1000 = 1,800,000 ms, so an ad loaded 31 minutes ago is dropped.
        val filteredList = cacheList.filter { System.currentTimeMillis() - it.loadTime < config.cacheHours * 3600 * 1000 }
        cacheList.clear()
        cacheList.addAll(filteredList)

        val ad = cacheList.filter { it.tag == tag }
        Logger.d("Inte缓存  检查缓存是否存在" + tag + " 广告 " + ad.toString())
        if (ad.isEmpty()) {
            return false
        }
        return true
    }


}
