/*
 * Tests under Robolectric that native ad templates bind a loaded NativeAd's headline, advertiser
 * or store, body, call to action and icon, and that they count shows and clicks in AdConfigCache.
 * It also checks that the interstitial-style template hides its close button until a countdown
 * ends. Clickability comes from NativeClickChecker, using a P5 position whose rate depends on
 * whether a node is connected.
 */
package com.google.nativeview

import android.app.Activity
import android.view.View
import app.ads.NativeClickChecker
import app.ads2.AdLoadAdapter
import app.core.AdConfigCache
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.databinding.ActivityErrorBinding
import com.elneren.vpn.idleMain
import com.elneren.vpn.resetAppState
import com.google.ad.AdMobUtils
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateViewTest {
    // Clicks count only where connected, so the connection picks the click-enable rate.
    private val pos get() = AdMobUtils.adConfig!!.getAdPosition("P5")!!.copy(enabledNativeClick = 1.0, connectNativeClick = 0.0)
    /**
     * Creates a new Activity on every access.
     */
    private val act get() = Robolectric.buildActivity(Activity::class.java).create().get()

    @After
    fun tearDown() = resetAppState()

    /**
     * Loads a P5 native ad and returns it after the looper runs the callback; throws if no ad
     * arrived.
     */
    private fun loadNative(): NativeAd {
        var ad: NativeAd? = null
        AdMobUtils.instance!!.loadNativeAd("P5", callback = object : AdLoadAdapter() {
            override fun onNativeSuccess(a: NativeAd) { ad = a }
        })
        idleMain()
        return ad!!
    }

    @Test
    fun templateBindsAdAndCountsItsClicks() {
        val view = ActivityErrorBinding.inflate(act.layoutInflater).templateView
        val ad = loadNative()
        view.setEnabledClick(NativeClickChecker.isNativeClickEnabled(pos))
        view.setNativeAd(ad)
        view.run {
            assertEquals(listOf(ad.headline, ad.advertiser, ad.callToAction), listOf(primaryView, secondaryView, callToActionView).map { it.text.toString() })
            assertSame(ad.icon.drawable, iconView.drawable)
            assertTrue(primaryView.isClickable && callToActionView.isClickable)
        }
        // Binding the ad counts one show, and a call-to-action click counts one native click.
        assertEquals(1, AdConfigCache.getTodayAdShow()!!.showAdCount)
        view.callToActionView.performClick()
        assertEquals(1, AdConfigCache.getTodayNativeAdClick()!!.clickAdCount)
    }

    @Test
    fun inteTemplateShowsStoreAndClosesAfterCountdown() {
        idleMain()
        val view = CustomInteTemplateView(act, Robolectric.buildAttributeSet().build())
        // What a layout's inflation would call.
        CustomInteTemplateView::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)
        var closed = 0
        view.setOnClickCloseListener { closed++ }
        BnVpnService.connectedNode = NodeEntity()
        view.setEnabledClick(NativeClickChecker.isNativeClickEnabled(pos))
        // This ad has a store and no advertiser, so the secondary line shows the store.
        val ad = object : NativeAd("u", null) {
            override fun getStore() = "Store"
            override fun getAdvertiser(): String? = null
        }
        view.setNativeAd(ad)
        view.countdownView!!.onWindowFocusChanged(true) // while ticking: still one tick every 80 ms
        assertEquals(listOf(ad.headline, ad.body, "Store", ad.callToAction), listOf(view.primaryView, view.bodyView, view.secondaryView, view.callToActionView).map { it!!.text.toString() })
        assertFalse(view.primaryView!!.isClickable || view.callToActionView!!.isClickable)
        // After the first idleMain(2000), the close button is still hidden; after the second, it
        // shows and the countdown is gone.
        idleMain(2000)
        assertEquals(View.GONE, view.closeButton!!.visibility)
        idleMain(2000)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(view.closeButton!!.visibility, view.countdownView!!.visibility))
        // The close listener fires once per click.
        view.closeButton!!.performClick()
        assertEquals(1, closed)
    }
}
