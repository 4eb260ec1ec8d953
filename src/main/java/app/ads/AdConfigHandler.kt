/*
 * Decides whether an ad may show and records each show and click, with daily counts kept in
 * AdConfigCache and reset once a day has passed. It supplies ad settings from the current
 * AdConfigModel and picks ad unit IDs and placements by VPN connection state and install age. It
 * logs events to Firebase Analytics and revenue to two reporters. shouldShowAd reads the counts
 * that recordAdShow and recordAdClick write, so callers must record each show and click for the
 * limits to work. updateConfig swaps the model that the limits, timeouts, unit IDs and placements
 * read.
 */
package app.ads

import app.ads2.AdConfig
import analytics.AdRevenueEvent
import analytics.AnalyticsReporter
import android.os.Bundle
import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import com.google.ad.model.LocalAdClickModel
import com.google.ad.model.LocalAdShowModel
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.elneren.httplibrary.BnVpnService
import com.elneren.vpn.MaxApplication
import app.core.AdConfigCache
import app.core.AppUtils
import java.util.Date
import revenue.AdRevenueLogger

class AdConfigHandler(var config: AdConfigModel) : AdConfig {

    val adUnits = mapOf(
        "P_Inte" to "ca-app-pub-3940256099942544/1033173712",
        "P_Native" to "ca-app-pub-3940256099942544/2247696110",
        "P_Open" to "ca-app-pub-3940256099942544/3419835294"
    )

    // An ad may only show while neither daily limit is reached, and then only by chance of the given rate.
    override fun shouldShowAd(rate: Double): Boolean {
        // The show limit is checked first, so once it is reached the click limit and its daily
        // reset are not looked at.
        return if (!isShowLimitReached() && !isClickLimitReached()) isRateAllowed(rate) else false
    }

    fun isShowLimitReached(): Boolean {
        // A negative limit turns the show limit off.
        if (config.adShowLimit < 0) return false

        val todayAdShow = AdConfigCache.getTodayAdShow() ?: LocalAdShowModel(0, Date().time)

        // Once a day has passed since the stored time, the count restarts at 0 and is saved. A
        // fresh default is not saved here; recordAdShow creates the stored record.
        if (AppUtils.daysSince(todayAdShow.currentTime) > 0) {
            todayAdShow.showAdCount = 0
            todayAdShow.currentTime = System.currentTimeMillis()
            AdConfigCache.saveTodayAdShow(todayAdShow)
        }
        // Strictly greater: with a limit of 3, a count of 3 still lets ads show and only a count
        // of 4 stops them.
        return todayAdShow.showAdCount > config.adShowLimit
    }

    fun isClickLimitReached(): Boolean {
        // A negative limit turns the click limit off.
        if (config.adClickLimit < 0) return false

        val todayAdClick = AdConfigCache.getTodayNativeAdClick() ?: LocalAdClickModel(0, Date().time)

        if (AppUtils.daysSince(todayAdClick.currentTime) > 0) {
            todayAdClick.clickAdCount = 0
            todayAdClick.currentTime = System.currentTimeMillis()
            AdConfigCache.saveTodayNativeAdClick(todayAdClick)
        }
        // Unlike the show check this uses >=, so a limit of 3 stops ads at 3 clicks and a limit of
        // 0 stops them from the start.
        return todayAdClick.clickAdCount >= config.adClickLimit
    }

    override val loadTimeout: Long
        get() = config.connectTimeout

    override val cacheHours: Double
        get() = config.cacheTime


    override val requestTimeout: Long
        get() = config.adRequestTimeout

    /**
     * The connected node's country code, or empty when no node is connected or it has no code.
     */
    override val defaultTag: String
        get() = BnVpnService.connectedNode?.countryCode ?: ""

    override val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    override fun updateConfig(configModel: AdConfigModel) {
        config = configModel
    }

    override fun getAdUnitId(pid: String): String? {
        // An empty tag picks config.adUnits and any other tag picks config.connectedUnits; a pid
        // missing from the chosen map gives null.
        return if(defaultTag.isEmpty()) config.adUnits[pid] else config.connectedUnits[pid]
    }

    override fun logEvent(eventName: String, vararg keyAndValues: String?) {

        val firebaseAnalytics = FirebaseAnalytics.getInstance(MaxApplication.appContext)

        if (keyAndValues.isEmpty()) {
            firebaseAnalytics.logEvent(eventName, null)
        } else {
            // Arguments alternate key and value, so ("source", "home", "type", "open") becomes a
            // bundle of two strings; an odd count throws before anything is logged.
            if (keyAndValues.size % 2 != 0) {
                throw IllegalArgumentException("keyAndValues must appear in pairs")
            }

            val bundle = Bundle().apply {
                for (i in keyAndValues.indices step 2) {
                    putString(keyAndValues[i], keyAndValues[i + 1])
                }
            }
            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }



    // The first placement set applies before retainHours have passed, the second one afterwards.
    override fun getAdPosition(ap: String): AdPositionModel? {
        return if(AppUtils.hoursSinceFirstInstall() < config.retainHours)
            // A null placement list gives null.
            config.placement?.get(0)?.get(ap)
        else config.placement?.get(1)?.get(ap)
    }

    override fun isRateAllowed(rate: Double): Boolean {
        // Zero and rates above 1 never pass. Math.random lies in [0, 1), so a rate of 1 always
        // passes, 0.25 passes about a quarter of the time, and a negative rate never passes.
        if(rate == 0.0 || rate > 1) return false
        return Math.random() <= rate
    }

    override fun logAdRevenue(valueMicros: Long, currency: String, precision: Int, adUnitId: String, networkAdapter: String) {

        AdRevenueLogger.logRevenue(valueMicros, currency, precision, adUnitId, networkAdapter)

        // Micros become whole currency units: 1,500,000 micros is reported as 1.5.
        AdRevenueEvent("AdMob", currency, valueMicros / 1E6).apply {
            setAdUnitId(adUnitId).setNetworkAdapter(networkAdapter)
        }.also(AnalyticsReporter::reportAdRevenue)
    }

    override fun recordAdShow() {
        val todayAdShow = AdConfigCache.getTodayAdShow() ?: LocalAdShowModel(0, Date().time)
        // No day check happens here; the reset runs in isShowLimitReached. A missing record starts
        // at 0 with the current time, so the first show saves a count of 1.
        todayAdShow.showAdCount += 1
        AdConfigCache.saveTodayAdShow(todayAdShow)
    }

    override fun recordAdClick() {
        val todayAdClick = AdConfigCache.getTodayNativeAdClick() ?: LocalAdClickModel(0, Date().time)
        // Works like recordAdShow, for the click count that isClickLimitReached checks.
        todayAdClick.clickAdCount += 1
        AdConfigCache.saveTodayNativeAdClick(todayAdClick)
    }
}
