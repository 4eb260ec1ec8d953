/*
 * Loads, caches and shows AdMob interstitial, native and app-open ads for named ad positions, and
 * reports analytics events and paid revenue through AdConfig. Every load runs the same steps. It
 * looks up the position with adConfig.getAdPosition, samples adConfig.shouldShowAd with the
 * position's probability, resolves a unit id, then calls the SDK loader. Results go to the
 * caller's listener or, through the load* helpers, into NativeCache, InterCache or OpenCache. The
 * show methods attach a full-screen callback before showing and route every ending through
 * AdShowListener.onAdClosed.
 */
package com.google.ad

import android.app.Activity
import android.content.Context
import app.ads2.AdConfig
import app.ads2.AdLoadAdapter
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.InterCache
import app.ads2.InterLoadListener
import app.ads2.NativeCache
import app.ads2.OpenCache
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the application context and AdConfig used by every load and show call. The three caches
 * are built from the same adConfig.
 */
class AdMobUtils(private val context: Context, val adConfig: AdConfig) {

    companion object {
        /**
         * Set by the first initialize call and never replaced afterwards. Until then, every
         * companion getter below returns null.
         */
        var instance: AdMobUtils? = null

        /**
         * Only the first call creates the instance, so a later call with a different adConfig
         * leaves the existing one in place. The logger setup below runs on every call.
         */
        fun initialize(context: Context, adConfig: AdConfig) {
            if (instance == null) {
                instance = AdMobUtils(context, adConfig)
            }
            // Messages logged through Logger carry the tag admob and show five stack frames per
            // message.
            val configuration = PrettyFormatStrategy.newBuilder()
                .tag("admob")
                .methodCount(5)
                .build()
            val appender = AndroidLogAdapter(configuration)
            Logger.addLogAdapter(appender)
        }

        val adConfig: AdConfig? get() {
            return instance?.adConfig
        }

        val nativeCache: NativeCache? get() {
            return instance?.nativeCache
        }

        val interstitialCache: InterCache? get() {
            return instance?.interstitialCache
        }

        val openAdCache: OpenCache? get() {
            return instance?.openAdCache
        }
    }

    /**
     * All three caches receive this instance's adConfig. The companion getters return these same
     * objects.
     */
    val nativeCache = NativeCache(adConfig)
    val interstitialCache = InterCache(adConfig)
    val openAdCache = OpenCache(adConfig)

    /**
     * Requests a new interstitial only when interstitialCache reports no valid entry for tag.
     * Otherwise the call does nothing.
     */
    fun loadInterstitial(ap: String, tag: String? = adConfig.defaultTag) {
        if (!interstitialCache.hasValidCache(tag)) {
            // Passing null for pid makes the position's own pid the one used. A failed load is
            // ignored, so nothing is cached and no error reaches the caller.
            loadInterstitialAd(ap, null, object : InterLoadListener {
                override fun onAdFailedToLoad(adError: AdError?) {

                }

                override fun onInterstitialLoaded(interstitialAd: InterstitialAd) {
                    interstitialCache.addToCache(ap, interstitialAd, tag)
                }
            })
        }
    }

    /**
     * Unlike loadInterstitial and loadOpen, this forwards an explicit pid. On success the ad is
     * cached under the ap and tag given here.
     */
    fun loadNative(ap: String, pid: String? = null, tag: String? = adConfig.defaultTag) {
        if (!nativeCache.hasValidCache(tag)) {
            loadNativeAd(ap, pid, callback = object : AdLoadAdapter() {
                override fun onNativeSuccess(nativeAd: NativeAd) {
                    Logger.d("缓存广告Native$ap  $tag")
                    nativeCache.addToCache(ap, nativeAd, tag)
                }
            })
        }
    }

    /**
     * Mirrors loadInterstitial for app-open ads: it loads only when openAdCache has no valid entry
     * for tag and drops failures.
     */
    fun loadOpen(ap: String, tag: String? = adConfig.defaultTag) {
        if (!openAdCache.hasValidCache(tag)) {
            loadOpenAd(ap, null, object : AdLoadListener {
                override fun onAdFailedToLoad(adError: AdError?) {

                }

                override fun onOpenLoaded(openAd: AppOpenAd) {
                    openAdCache.addToCache(ap, openAd, tag)
                }
            })
        }
    }

    /**
     * Reports through listener exactly once for each path that has a listener. That is
     * onInterstitialLoaded on success, or onAdFailedToLoad with the SDK error. When no request is
     * made, onAdFailedToLoad gets null.
     */
    fun loadInterstitialAd(
        ap: String,
        pid: String? = null,
        listener: InterLoadListener? = null
    ) {
        // 查找广告位配置
        val adPositionModel = adConfig.getAdPosition(ap)
        // An unknown position skips both branches and reaches the final log and failure call at
        // the end of the method.
        if (adPositionModel != null) {
            // 根据概率发送广告
            val sample = adConfig.shouldShowAd(adPositionModel.probability)
            // When the sample fails and listener is null, control falls through to the final null
            // log. The last safe call then does nothing.
            if (sample) {
                // 获取广告pid
                val adPid = adConfig.getAdUnitId(pid ?: adPositionModel.pid)
                Logger.d("admob utils *****>>>>>  ap=$ap  inte  ad_pid=$adPid")
                // 等待广告请求结果
                if (!adPid.isNullOrEmpty()) {
                    // Starts a watchdog that logs a timeout event after 15000 ms unless a load
                    // callback cancels it first. For example, a load that answers at 4000 ms
                    // cancels the job, so no timeout event is sent.
                    val job = CoroutineScope(
                        Dispatchers.Default
                    ).launch {
                        delay(
                            15000
                        )
                        // The timeout event is sent only while the job is still running after the
                        // delay. It carries the position name and adConfig.defaultTag.
                        adConfig.logEvent("load_inte_ad_timeout_event", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    }
                    val startTime = System.currentTimeMillis()
                    // After the event name, the arguments come as key and value pairs: adUnit with
                    // ap, probability with the position's probability, and connect_country with
                    // defaultTag.
                    adConfig.logEvent(
                        "load_inte_ad_start",
                        "adUnit",
                        ap,
                        "probability",
                        adPositionModel.probability.toString(),
                        "connect_country",
                        adConfig.defaultTag
                    )
                    // The request uses the shared adConfig.adRequest. Exactly one of the two
                    // callbacks below ends the load, and each one cancels the watchdog.
                    InterstitialAd.load(
                        context,
                        adPid,
                        adConfig.adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                adConfig.logEvent("load_inte_ad_fail", "adUnit", ap, "connect_country", adConfig.defaultTag)
                                // Cancelling here keeps a failed load from also logging a timeout
                                // event later.
                                job.cancel()
                                listener?.onAdFailedToLoad(loadAdError)
                                Logger.d("admob utils inte $ap load fail => $loadAdError")
                            }

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                // The revenue hook is set before the ad is handed to the listener
                                // or cache. Paid events therefore report value, currency,
                                // precision, unit id and mediation adapter name, with an empty
                                // string when the adapter name is null.
                                interstitialAd.onPaidEventListener =
                                    OnPaidEventListener { adValue: AdValue ->
                                        val responseInfo = interstitialAd.responseInfo
                                        val adapterClassName =
                                            responseInfo.mediationAdapterClassName ?: ""
                                        adConfig.logAdRevenue(
                                            adValue.valueMicros,
                                            adValue.currencyCode,
                                            adValue.precisionType,
                                            interstitialAd.adUnitId,
                                            adapterClassName
                                        )
                                    }
                                // The measured time runs from just before the load request to this
                                // callback. For example, startTime 1000 and a callback at 3400
                                // give loadTime 2400.
                                val loadTime = System.currentTimeMillis() - startTime
                                adConfig.logEvent(
                                    "load_inte_ad_end",
                                    "adUnit",
                                    ap,
                                    "loadTime",
                                    loadTime.toString(),
                                    "connect_country",
                                    adConfig.defaultTag
                                )
                                job.cancel()
                                listener?.onInterstitialLoaded(interstitialAd)
                                Logger.d("admob utils inte $ap loaded loadTime=$loadTime")
                            }
                        })
                    // Returning here skips the trailing failure call, because the SDK callbacks
                    // now own the result.
                    return
                } else {
                    // A null or empty unit id makes no request. With a listener present it reports
                    // failure once. Without one it falls through to the final log.
                    Logger.d("admob utils inte $ap pid")
                    if (listener != null) {
                        listener.onAdFailedToLoad(null)
                        return
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailedToLoad(null)
                    return
                }
            }
        }
        // This line is reached for an unknown position, or for a skipped request when listener is
        // null. In the null-listener case, the safe call below does nothing.
        Logger.d("admob utils inte $ap null")
        listener?.onAdFailedToLoad(null)
    }

    /**
     * Loads one native ad for the resolved unit id pid with no watchdog. Success goes through
     * onNativeAdFetched, while failures, impressions, clicks and opens are handled by the
     * AdListener below.
     */
    fun fetchNativeAd(
        ap: String,
        pid: String,
        nao: NativeAdOptions,
        callback: AdLoadAdapter?
    ) {
        // Taken before the loader is built, so loadTime in onNativeAdFetched includes building the
        // loader and the whole request.
        val startTime = System.currentTimeMillis()
        adConfig.logEvent("load_native_ad_start", "adUnit", ap, "connect_country", adConfig.defaultTag)
        // The native options nao and the shared adConfig.adRequest apply to this single request.
        AdLoader.Builder(context, pid)
            .forNativeAd { nativeAd ->
                onNativeAdFetched(
                    startTime,
                    callback,
                    ap,
                    pid,
                    nativeAd
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    adConfig.logEvent("load_native_ad_fail", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    // Native failures and skipped requests both go through onAdFailedToLoad.
                    // Here it carries the LoadAdError; a null argument means no request was made.
                    callback?.onAdFailedToLoad(loadAdError)
                    Logger.d("admob utils native $ap load fail => $loadAdError")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adConfig.logEvent("native_ad_show", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    // Every native impression calls recordAdShow on adConfig. Full-screen shows do
                    // the same in onAdShowedFullScreenContent.
                    adConfig.recordAdShow()
                    Logger.d("admob utils native $ap impression")
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    adConfig.logEvent("native_ad_click", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    // A native click calls recordAdClick on adConfig, while the full-screen click handlers
                    // only log.
                    adConfig.recordAdClick()
                    Logger.d("admob utils native $ap clicked")
                }

                // The only event forwarded to callback besides success and failure. Impressions
                // and clicks stay inside this class.
                override fun onAdOpened() {
                    super.onAdOpened()
                    callback?.onAdOpened()
                    Logger.d("admob utils native $ap opened")
                }
            }).withNativeAdOptions(nao).build().loadAd(adConfig.adRequest)
    }

    /**
     * Connects revenue reporting to the native ad, hands the ad to callback, then logs the end
     * event. Time spent inside callback is not part of loadTime, because it is measured first.
     */
    private fun onNativeAdFetched(
        startTime: Long,
        callback: AdLoadAdapter?,
        ap: String,
        pid: String,
        nativeAd: NativeAd
    ) {
        // Set before callback receives the ad, so paid events fired from then on reach
        // onNativeAdPaid with the resolved pid.
        nativeAd.setOnPaidEventListener { adValue ->
            onNativeAdPaid(
                pid,
                nativeAd,
                adValue
            )
        }
        val loadTime = System.currentTimeMillis() - startTime
        callback?.onNativeSuccess(nativeAd)
        Logger.d("admob utils native $ap load fetched -> loadTime=$loadTime")
        // Logged after callback.onNativeSuccess returns. If the callback throws, this end event is
        // not sent.
        adConfig.logEvent(
            "load_native_ad_end",
            "adUnit",
            ap,
            "loadTime",
            loadTime.toString(),
            "connect_country",
            adConfig.defaultTag
        )
    }

    /**
     * Reports native revenue under the resolved unit id pid, not one read back from the ad.
     */
    private fun onNativeAdPaid(
        pid: String,
        nativeAd: NativeAd,
        adValue: AdValue
    ) {
        val responseInfo = nativeAd.responseInfo
        // responseInfo can be null here, and then the adapter name falls back to an empty string.
        val adapterClassName = responseInfo?.mediationAdapterClassName ?: ""
        adConfig.logAdRevenue(
            adValue.valueMicros,
            adValue.currencyCode,
            adValue.precisionType,
            pid,
            adapterClassName
        )
    }

    /**
     * Follows the same position, sampling and unit-id steps as loadInterstitialAd but ends in
     * fetchNativeAd. nao defaults to options built with no settings.
     */
    fun loadNativeAd(
        ap: String,
        pid: String? =
            null, nao: NativeAdOptions = NativeAdOptions.Builder().build(), callback: AdLoadAdapter?
    ) {
        val adPositionModel = adConfig.getAdPosition(ap)
        if (adPositionModel != null) {
            val sample = adConfig.shouldShowAd(adPositionModel.probability)
            // When sampling fails and callback is null, control falls to the final block, which
            // also does nothing without a callback.
            if (!sample) {
                Logger.d("admob utils native $ap limit")
                if (callback != null) {
                    callback.onAdFailedToLoad(null)
                    return
                }
            } else {
                val adPid = adConfig.getAdUnitId(pid ?: adPositionModel.pid)
                Logger.d("admob utils *****>>>>>  ap=$ap  native  ad_pid=$adPid")
                // Only null is rejected here. An empty unit id is still passed on to
                // fetchNativeAd, while the interstitial and open loaders test isNullOrEmpty.
                if (adPid != null) {
                    fetchNativeAd(ap, adPid, nao, callback)
                    return
                }
            }
        }
        // Reached for an unknown position, a null unit id, or a skipped request without a
        // callback. The null argument marks that no request was made.
        if (callback != null) {
            callback.onAdFailedToLoad(null)
        }
    }

    /**
     * Same flow as loadInterstitialAd for app-open ads, with a watchdog that uses
     * adConfig.requestTimeout and reports onOpenLoaded on success.
     */
    fun loadOpenAd(ap: String, pid: String? = null, listener: AdLoadListener?) {
        val adPositionModel = adConfig.getAdPosition(ap)
        if (adPositionModel != null) {
            val sample = adConfig.shouldShowAd(adPositionModel.probability)
            if (sample) {
                val adPid = adConfig.getAdUnitId(pid ?: adPositionModel.pid)
                Logger.d("admob utils *****>>>>>  ap=$ap  open  ad_pid=$adPid")
                if (!adPid.isNullOrEmpty()) {
                    val job = CoroutineScope(
                        Dispatchers.Default
                    ).launch {
                        // The open-ad watchdog waits adConfig.requestTimeout milliseconds
                        // instead of a fixed 15 s. Otherwise it behaves like the interstitial one.
                        delay(
                            adConfig.requestTimeout
                        )
                        adConfig.logEvent("load_open_ad_timeout_event", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    }
                    val startTime = System.currentTimeMillis()
                    adConfig.logEvent(
                        "load_open_ad_start",
                        "adUnit",
                        ap,
                        "probability",
                        adPositionModel.probability.toString(),
                        "connect_country",
                        adConfig.defaultTag
                    )
                    // The ad is always requested in portrait orientation, whatever the activity's
                    // current orientation.
                    AppOpenAd.load(
                        context,
                        adPid,
                        adConfig.adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        object : AppOpenAd.AppOpenAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                adConfig.logEvent("load_open_ad_fail", "adUnit", ap, "connect_country", adConfig.defaultTag)
                                // Cancelling before notifying the listener keeps a failed load
                                // from also logging a timeout event.
                                job.cancel()
                                listener?.onAdFailedToLoad(loadAdError)
                                Logger.d("admob utils open $ap load fail => $loadAdError")
                            }

                            override fun onAdLoaded(openAd: AppOpenAd) {
                                // As with interstitials, the revenue hook is set before the
                                // listener or openAdCache receives the ad.
                                openAd.onPaidEventListener =
                                    OnPaidEventListener { adValue: AdValue ->
                                        val responseInfo = openAd.responseInfo
                                        val adapterClassName =
                                            responseInfo.mediationAdapterClassName ?: ""
                                        adConfig.logAdRevenue(
                                            adValue.valueMicros,
                                            adValue.currencyCode,
                                            adValue.precisionType,
                                            openAd.adUnitId,
                                            adapterClassName
                                        )
                                    }
                                val loadTime = System.currentTimeMillis() - startTime
                                adConfig.logEvent(
                                    "load_open_ad_end",
                                    "adUnit",
                                    ap,
                                    "loadTime",
                                    loadTime.toString(),
                                    "connect_country",
                                    adConfig.defaultTag
                                )
                                job.cancel()
                                listener?.onOpenLoaded(openAd)
                                Logger.d("admob utils open $ap loaded loadTime=$loadTime")
                            }
                        })
                    // Skips the trailing failure call. The SDK callbacks above now decide the
                    // outcome.
                    return
                } else {
                    // An empty or null unit id makes no request. The failure reaches the listener
                    // here, or falls through to the final log when there is none.
                    Logger.d("admob utils open $ap pid")
                    if (listener != null) {
                        listener.onAdFailedToLoad(null)
                        return
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailedToLoad(null)
                    return
                }
            }
        }
        Logger.d("admob utils open $ap null")
        listener?.onAdFailedToLoad(null)
    }

    /**
     * Shows a loaded interstitial in activity. The caller receives onAdShown when it appears and
     * exactly one onAdClosed when it ends, fails to show, or is null.
     */
    fun showInterstitial(
        ap: String,
        activity: Activity,
        interstitialAd: InterstitialAd?,
        listener: AdShowListener?
    ) {
        if (interstitialAd != null) {
            // The callback is assigned before show so that no full-screen event is missed. It
            // replaces any callback the ad already had.
            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    listener?.onAdShown(ap)
                    adConfig.logEvent("inte_ad_show", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    Logger.d("admob utils inte showed")
                    // Only a shown ad reaches recordAdShow. Failures and dismissals do not call it.
                    adConfig.recordAdShow()
                }

                override fun onAdDismissedFullScreenContent() {
                    listener?.onAdClosed()
                    Logger.d("admob utils inte dismiss")
                }

                // A show failure is reported to the caller as a close, so callers handle one
                // ending path and never see adError.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    listener?.onAdClosed()
                    Logger.d("admob utils inte show fail")
                }

                // Clicks here only log an event, with no listener call.
                override fun onAdClicked() {
                    adConfig.logEvent("inte_ad_click", "adUnit", ap, "connect_country", adConfig.defaultTag)
                }
            }
            // Immersive mode is turned on before show so the ad opens full screen.
            interstitialAd.setImmersiveMode(true)
            interstitialAd.show(activity)
        } else {
            // A null ad still calls onAdClosed at once, so a caller waiting to continue is never
            // left hanging.
            Logger.d("admob utils inte interstitialAd is null")
            listener?.onAdClosed()
        }
    }

    /**
     * Same contract as showInterstitial for app-open ads. The caller receives onAdShown on display
     * and one onAdClosed on dismissal, show failure, or a null ad.
     */
    fun showOpenAd(ap: String, activity: Activity, openAd: AppOpenAd?, listener: AdShowListener?) {
        if (openAd != null) {
            openAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    listener?.onAdShown(ap)
                    adConfig.logEvent("open_ad_show", "adUnit", ap, "connect_country", adConfig.defaultTag)
                    Logger.d("admob utils open showed")
                    adConfig.recordAdShow()
                }

                override fun onAdDismissedFullScreenContent() {
                    listener?.onAdClosed()
                    Logger.d("admob utils open dismiss")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    listener?.onAdClosed()
                    Logger.d("admob utils open show fail")
                }

                // As with interstitials, an app-open click is only logged.
                override fun onAdClicked() {
                    adConfig.logEvent("open_ad_click", "adUnit", ap, "connect_country", adConfig.defaultTag)
                }
            }
            openAd.setImmersiveMode(true)
            openAd.show(activity)
        } else {
            // With no ad to show, the caller is released at once through onAdClosed.
            Logger.d("admob utils openAd is null")
            listener?.onAdClosed()
        }
    }

}
