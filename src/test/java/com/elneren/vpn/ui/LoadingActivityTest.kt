/*
 * Covers the splash screen's P1 ad. A cached open ad is shown and used up. An empty cache makes
 * the splash load the ad type that P1's pid names. A config without P1 lets the splash finish at
 * once. Each shown ad adds one to today's show count, and its ad unit must be the fourth field of
 * the revenue log's last entry.
 */
package com.elneren.vpn.ui

import app.core.AdConfigCache
import com.elneren.vpn.idleMain
import com.elneren.vpn.resetAppState
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import revenue.AdRevenueLogger

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    @After
    fun tearDown() = resetAppState()

    private fun splash() = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()

    // Past the 3 s fade, after which the cached ad shows and closes.
    private fun finishedSplash() = splash().also { idleMain(3500) }.isFinishing

    @Test
    fun splashShowsP1OpenAdThenFinishes() {
        idleMain()
        val open = AdMobUtils.openAdCache!!
        assertTrue(open.hasValidCache())
        assertTrue(finishedSplash())
        assertFalse(open.hasValidCache())
        assertEquals(1, AdConfigCache.getTodayAdShow()!!.showAdCount)
        assertEquals(AdConfigCache.getAdConfig()!!.adUnits["P_Open"], AdRevenueLogger.logged.last()[3])
    }

    @Test
    fun splashLoadsP1AsItsPidSaysWhenNothingIsCached() {
        idleMain()
        // Taking P0's ad empties the open-ad cache, so the splash has to load one itself.
        AdMobUtils.openAdCache!!.fetchFromCache("P0")
        for ((n, pid) in listOf("P_Open", "P_Inte").withIndex()) {
            val p1 = mapOf("P1" to AdPositionModel(probability = 1.0, pid = pid))
            AdMobUtils.adConfig!!.updateConfig(AdConfigCache.getAdConfig()!!.copy(placement = List(2) { p1 }))
            assertTrue(finishedSplash())
            // Counts build up across rounds: 1 after the open ad, then 2 after the interstitial.
            assertEquals(n + 1, AdConfigCache.getTodayAdShow()!!.showAdCount)
            assertEquals(AdConfigCache.getAdConfig()!!.adUnits[pid], AdRevenueLogger.logged.last()[3])
        }
    }

    @Test
    fun splashWithoutP1FinishesAtOnce() {
        idleMain()
        AdMobUtils.adConfig!!.updateConfig(AdConfigCache.getAdConfig()!!.copy(placement = List(2) { emptyMap() }))
        assertTrue(splash().isFinishing)
    }
}
