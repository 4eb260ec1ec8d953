/*
 * Expiring per-tag cache for native ads, following the same add, prune and fetch flow as the
 * interstitial cache. addToCache has no default tag, so callers must pass one, and null is
 * accepted. Each validity check replaces the list with a filtered copy that keeps only entries
 * younger than config.cacheHours, and each fetch takes the earliest-added entry with the matching
 * tag out of the list.
 */
package app.ads2

import com.google.ad.model.CacheNvAdsModel
import com.google.android.gms.ads.nativead.NativeAd

class NativeCache(val config: AdConfig) {
    private var cacheList: MutableList<CacheNvAdsModel> = mutableListOf()


    fun addToCache(ap: String, ad: NativeAd, tag: String?) {
        cacheList.add(CacheNvAdsModel(ad, tag, System.currentTimeMillis()))
        config.logEvent("add_cache_native", "adUnit", ap)
    }
    /**
     * 获取缓存数据
     */
    fun fetchFromCache(ap: String, tag: String? = config.defaultTag): NativeAd? {
        // hasValidCache runs with the default tag here, pruning expired entries before the tag
        // lookup.
        if (hasValidCache()) {
            val matchingCache = cacheList.filter { it.tag == tag }
            if (matchingCache.isNotEmpty()) {
                val ad = matchingCache.first()
                cacheList.remove(ad)
                config.logEvent("fetch_cache_native", "adUnit", ap)
                return ad.ad
            }
        }
        return null
    }
    /**
     * 移除过期缓存后检查缓存是否存在
     */
    fun hasValidCache(tag: String? = config.defaultTag): Boolean {
        val filteredList = cacheList.filter { System.currentTimeMillis() - it.loadTime < config.cacheHours * 3600 * 1000 }
        cacheList = filteredList as MutableList<CacheNvAdsModel>

        val ad = cacheList.filter { it.tag == tag}
        if (ad.isEmpty()) {
            return false
        }
        return true
    }
}
