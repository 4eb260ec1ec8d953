/*
 * Expiring cache of app-open ads with the same add, prune and take-first flow as the interstitial
 * cache, except that tags are ignored. All entries share one fixed tag, so fetchFromCache returns
 * the earliest-added unexpired ad whatever tag is passed, and hasValidCache reports whether any
 * unexpired ad remains.
 */
package app.ads2

import com.google.ad.model.CacheOpenAdsModel
import com.google.android.gms.ads.appopen.AppOpenAd

class OpenCache(val config: AdConfig) {

    private var cacheList: MutableList<CacheOpenAdsModel> = mutableListOf()


    /**
     * 保存缓存数据
     * @param ap 广告位
     * @param cacheAd ad 对象
     */
    fun addToCache(ap: String, cacheAd: AppOpenAd, tag: String? = config.defaultTag) {
        // Every entry gets the same fixed tag, so the tag argument does not separate entries.
        cacheList.add(CacheOpenAdsModel(cacheAd, "", System.currentTimeMillis()))
        config.logEvent("add_cache_inte", "adUnit", ap)
    }

    /**
     * 获取缓存数据
     */
    fun fetchFromCache(ap: String, tag: String? = config.defaultTag): AppOpenAd? {
        if (hasValidCache()) {
            val matchingCache = cacheList.filter { it.tag == "" }
            if (matchingCache.isNotEmpty()) {
                val ad = matchingCache.first()
                // The returned ad leaves the list, so each cached app-open ad is handed out once.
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
        // Pruning rewrites the existing list in place with clear and addAll, keeping ads younger
        // than cacheHours * 3,600,000 ms.
        val filteredList = cacheList.filter { System.currentTimeMillis() - it.loadTime < config.cacheHours * 3600 * 1000 }
        cacheList.clear()
        cacheList.addAll(filteredList)

        val ad = cacheList.filter { it.tag == ""}
        if (ad.isEmpty()) {
            return false
        }
        return true
    }


}
