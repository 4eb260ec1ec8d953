/*
 * Checks how showAd answers on ListActivity. Under the default config, P2's ad answers true only
 * once the looper runs, and it adds one show to today's count. Once P2's probability is zero, or
 * for a position with no entry, showAd answers false at once.
 */
package com.elneren.vpn

import app.core.AdConfigCache
import com.elneren.vpn.ui.ListActivity
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @After
    fun tearDown() = resetAppState()

    @Test
    fun showAdAnswersTrueAfterShownAdClosesElseFalse() {
        idleMain()
        val act = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        val got = mutableListOf<Boolean>()
        act.showAd("P2") { got += it }
        assertEquals(emptyList<Boolean>(), got)
        idleMain()
        assertEquals(listOf(true), got)
        assertEquals(1, AdConfigCache.getTodayAdShow()!!.showAdCount)
        val off = mapOf("P2" to AdPositionModel(probability = 0.0, pid = "P_Inte"))
        // The same zero-probability map fills both entries of placement.
        AdMobUtils.adConfig!!.updateConfig(AdConfigCache.getAdConfig()!!.copy(placement = List(2) { off }))
        act.showAd("P2") { got += it }
        act.showAd("P9") { got += it }
        assertEquals(listOf(true, false, false), got)
    }
}
