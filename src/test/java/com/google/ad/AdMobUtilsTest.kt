/*
 * Tests AdMobUtils and its ad config under Robolectric: ad unit choice by placement and
 * connection, one-time cache hand-outs and expiry, show callbacks and revenue records, daily show
 * and click caps, placement rollover by install age, and pairing of event arguments. Tests drain
 * the main looper, often install an edited copy of the cached config through useConfig, and then
 * check listener results, AdConfigCache counts and the recorded revenue lists.
 */
package com.google.ad

import android.app.Activity
import analytics.AnalyticsReporter
import app.ads2.AdLoadAdapter
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.InterLoadListener
import app.core.AdConfigCache
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.MaxApplication
import com.elneren.vpn.idleMain
import com.elneren.vpn.resetAppState
import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import com.google.ad.model.LocalAdClickModel
import com.google.ad.model.LocalAdShowModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import revenue.AdRevenueLogger

@RunWith(RobolectricTestRunner::class)
class AdMobUtilsTest {
    private val u get() = AdMobUtils.instance!!
    private val cfg get() = AdMobUtils.adConfig!!
    /**
     * This is what loadAll returns when all three loads are refused, each with a null error.
     */
    private val blocked = List(3) { "fail:null" }
    /**
     * 86,400,000 ms is 24 hours, so a count saved with this time belongs to a past day.
     */
    private val yesterday get() = System.currentTimeMillis() - 86_400_000L - 1000

    @After
    fun tearDown() = resetAppState()

    // The app's start (preloads, remote config) settles first, then the config is replaced.
    private fun useConfig(f: AdConfigModel.() -> AdConfigModel) {
        idleMain()
        cfg.updateConfig(AdConfigCache.getAdConfig()!!.f())
    }

    private fun pos(pid: String, p: Double = 1.0) = AdPositionModel(probability = p, pid = pid)

    /**
     * Requests an interstitial, an open and a native ad for placement ap. Once the looper drains,
     * it returns the results in callback order: unit id, unit id and native body, or "fail:" plus
     * the error for each refusal.
     */
    private fun loadAll(ap: String): List<String?> {
        val got = mutableListOf<String?>()
        u.loadInterstitialAd(ap, listener = object : InterLoadListener {
            override fun onInterstitialLoaded(ad: InterstitialAd) { got += ad.adUnitId }
            override fun onAdFailedToLoad(error: AdError?) { got += "fail:$error" }
        })
        u.loadOpenAd(ap, listener = object : AdLoadListener {
            override fun onOpenLoaded(ad: AppOpenAd) { got += ad.adUnitId }
            override fun onAdFailedToLoad(error: AdError?) { got += "fail:$error" }
        })
        u.loadNativeAd(ap, callback = object : AdLoadAdapter() {
            override fun onNativeSuccess(ad: NativeAd) { got += ad.body }
            override fun onAdFailedToLoad(error: AdError?) { got += "fail:$error" }
        })
        idleMain()
        return got
    }

    @Test
    fun loadsTakeUnitByConnectionAndSkipPositionsOff() {
        useConfig {
            copy(adUnits = mapOf("P_Inte" to "a"), connectedUnits = mapOf("P_Inte" to "c"),
                placement = List(2) { mapOf("P2" to pos("P_Inte"), "Z" to pos("P_Inte", 0.0), "N" to pos("none")) })
        }
        // With no node connected, pid P_Inte maps through adUnits to "a"; with a node connected,
        // it maps through connectedUnits to "c".
        assertEquals(listOf("a", "a", "Served for ad unit a"), loadAll("P2"))
        BnVpnService.connectedNode = NodeEntity().apply { countryCode = "US" }
        assertEquals(listOf("c", "c", "Served for ad unit c"), loadAll("P2"))
        // P99 has no placement, Z has probability 0.0 and N's pid has no unit, so each of them
        // refuses every load.
        for (ap in listOf("P99", "Z", "N")) assertEquals(ap, blocked, loadAll(ap))
    }

    @Test
    fun cachesHandAnAdOutOncePerTagUntilCacheHours() {
        idleMain()
        u.loadInterstitial("P2")
        idleMain()
        val fetch = { listOf(u.interstitialCache.fetchFromCache("P2"), u.nativeCache.fetchFromCache("P10")) }
        // While a node is connected, both fetches give null but consume nothing, since the same
        // tags still hand out ads once disconnected; after that, each ad goes out only once.
        BnVpnService.connectedNode = NodeEntity().apply { countryCode = "US" }
        assertEquals(listOf(null, null), fetch())
        BnVpnService.connectedNode = null
        assertTrue(fetch().all { it != null })
        assertEquals(listOf(null, null), fetch())
        // No open ad is loaded before this point, so P1's comes from the start-up preloads.
        assertNotNull(u.openAdCache.fetchFromCache("P1"))
        assertNull(u.openAdCache.fetchFromCache("P1"))
        u.loadInterstitial("P2"); u.loadNative("P10"); u.loadOpen("P1")
        idleMain()
        // Taking cacheTime in hours, as the test name has it, 1e-6 is 3.6 ms, which is under the
        // 10 ms sleep, so every fresh entry is stale.
        cfg.updateConfig(AdConfigCache.getAdConfig()!!.copy(cacheTime = 1e-6))
        Thread.sleep(10)
        assertEquals(listOf(null, null, null), fetch() + u.openAdCache.fetchFromCache("P1"))
    }

    @Test
    fun showsCountOnceAndCloseOnceWithRevenue() {
        idleMain()
        val act = Robolectric.buildActivity(Activity::class.java).create().get()
        val events = mutableListOf<String>()
        val l = object : AdShowListener() {
            override fun onAdShown(ap: String) { events += "shown $ap" }
            override fun onAdClosed() { events += "closed" }
        }
        u.loadInterstitial("P2")
        idleMain()
        val inte = u.interstitialCache.fetchFromCache("P2")
        val open = u.openAdCache.fetchFromCache("P0")!!
        u.showInterstitial("P2", act, inte, l)
        idleMain()
        u.showOpenAd("P0", act, open, l)
        idleMain()
        assertEquals(listOf("shown P2", "closed", "shown P0", "closed"), events)
        assertEquals(2, AdConfigCache.getTodayAdShow()!!.showAdCount)
        // The open ad's revenue is logged as 1000 in USD, and the analytics event gets 0.001,
        // which is that 1000 divided by 1,000,000.
        assertEquals(listOf(1000L, "USD", 1, open.adUnitId, AppOpenAd::class.java.name), AdRevenueLogger.logged.last())
        AnalyticsReporter.reported.last().run { assertEquals(listOf(0.001, open.adUnitId), listOf(revenue, adUnitId)) }
        events.clear()
        // A reused interstitial or a null ad only closes: two closes arrive during the calls and
        // one after idling, with no shown event and no added count.
        u.showInterstitial("P2", act, inte, l)
        u.showOpenAd("P0", act, null, l)
        u.showInterstitial("P2", act, null, l)
        assertEquals(listOf("closed", "closed"), events)
        idleMain()
        assertEquals(List(3) { "closed" }, events)
        assertEquals(2, AdConfigCache.getTodayAdShow()!!.showAdCount)
    }

    @Test
    fun dailyLimitsStopAdsUntilNextDay() {
        useConfig { copy(adShowLimit = 1, adClickLimit = 1) }
        cfg.recordAdShow()
        assertNotEquals(blocked, loadAll("P2"))
        // Two shows pass the cap of 1, so all three loads are refused.
        cfg.recordAdShow()
        assertEquals(blocked, loadAll("P2"))
        // A count dated yesterday is reset to 0 by the next load, so ads flow again.
        AdConfigCache.saveTodayAdShow(LocalAdShowModel(5, yesterday))
        assertNotEquals(blocked, loadAll("P2"))
        assertEquals(0, AdConfigCache.getTodayAdShow()!!.showAdCount)
        cfg.recordAdClick()
        assertEquals(blocked, loadAll("P2"))
        AdConfigCache.saveTodayNativeAdClick(LocalAdClickModel(5, yesterday))
        assertNotEquals(blocked, loadAll("P2"))
        repeat(5) { cfg.recordAdShow(); cfg.recordAdClick() }
        // A cap of -1 lifts the limit, even after five more shows and clicks.
        cfg.updateConfig(AdConfigCache.getAdConfig()!!.copy(adShowLimit = -1, adClickLimit = -1))
        assertNotEquals(blocked, loadAll("P2"))
    }

    @Test
    fun placementSwitchesAfterRetainHours() {
        useConfig { copy(placement = listOf(mapOf("P2" to pos("first")), mapOf("P2" to pos("second")))) }
        val app = MaxApplication.appContext
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The placement list is picked by install age: 23 hours (3,600,000 ms each) gives the
        // first map, and 25 hours gives the second.
        info.firstInstallTime = System.currentTimeMillis() - 23 * 3_600_000L
        assertEquals("first", cfg.getAdPosition("P2")?.pid)
        info.firstInstallTime = System.currentTimeMillis() - 25 * 3_600_000L
        assertEquals("second", cfg.getAdPosition("P2")?.pid)
    }

    @Test
    fun logEventTakesKeyValuePairs() {
        cfg.logEvent("e", "k", "v")
        // Arguments after the event name pair up as key and value, so three of them throw.
        assertThrows(IllegalArgumentException::class.java) { cfg.logEvent("e", "k", "v", "k2") }
    }
}
