/*
 * Reruns MaxApplication.onCreate in the sandbox, which has already created the app once. restart
 * clears the shared state and lets an arrange block undo the earlier startup's effects first. The
 * tests check what start sets up, how the stored ad config persists, how a remote config replaces
 * it, and how the advertising ID is read from a fake Play services binder.
 */
package com.elneren.vpn

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import app.ads.AdConfigHandler
import app.check.ProviderRegistry
import app.core.AdConfigCache
import app.core.PrefsHelper
import app.sdk.SdkInitializer
import app.tracking.AdRevenueLogger
import app.vpn.VpnHelper
import com.google.ad.AdMobUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaxApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as MaxApplication
    private val gms = "com.google.android.gms"
    private val action = "com.google.android.gms.ads.identifier.service.START"
    /**
     * Read again on every access. Edits are plain string replacements, so they take effect only
     * when the key and value appear exactly as written.
     */
    private val defaults get() = PrefsHelper.get("ad_config", "")!!

    @After
    fun tearDown() {
        FirebaseRemoteConfig.SERVER_VALUES.clear()
        resetAppState()
    }

    private fun restart(arrange: () -> Unit = {}) {
        idleMain()
        resetAppState()
        arrange()
        app.onCreate()
    }

    private fun installGms() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = gms })

    @Test
    fun startRunsEveryStepAndPreloadsP0AndP10() {
        // The arrange block clears what the earlier startup set, so the asserts below pass only if
        // this onCreate sets it all again. The stored limit of 7 must then reach the running
        // config.
        restart {
            SdkInitializer.initialize(null)
            ProviderRegistry.getInstance().installProviderFactory(null)
            AdRevenueLogger.initialized = false
            AdRevenueLogger.started = false
            PrefsHelper.put("ad_config", defaults.replace("\"adShowLimit\":20", "\"adShowLimit\":7"))
        }
        assertSame(app, SdkInitializer.getContext())
        assertNotNull(ProviderRegistry.getInstance().providerFactory)
        assertTrue(AdRevenueLogger.initialized && AdRevenueLogger.started)
        VpnHelper.getInstance().stopVpn()
        assertEquals("stop", shadowOf(app).nextStartedService.action)
        assertEquals(7, (AdMobUtils.adConfig as AdConfigHandler).config.adShowLimit)
        // By default P0's pid is P_Open, so preloading fills the open-ad cache, while P10 fills
        // the native cache. Nothing asks for an interstitial.
        waitUntil { AdMobUtils.openAdCache!!.hasValidCache() && AdMobUtils.nativeCache!!.hasValidCache() }
        assertFalse(AdMobUtils.interstitialCache!!.hasValidCache())
    }

    @Test
    fun storedConfigSurvivesRestartAndDefaultsFillAnEmptyOne() {
        val stored = defaults.replace("\"adShowLimit\":20", "\"adShowLimit\":7")
        PrefsHelper.put("ad_config", stored)
        // init keeps a non-empty stored config unchanged. An empty one is replaced by defaults
        // whose adShowLimit is 20.
        AdConfigCache.init(app)
        assertEquals(stored, PrefsHelper.get("ad_config", ""))
        PrefsHelper.put("ad_config", "")
        AdConfigCache.init(app)
        assertEquals(20, AdConfigCache.getAdConfig()!!.adShowLimit)
    }

    @Test
    fun remoteConfigReplacesStoredAndRunningConfig() {
        // Moving P0 to P_Inte makes the preload fill the interstitial cache instead of the open-ad
        // cache. This shows that the fetched config is both stored and running.
        val remote = defaults.replace("\"pid\":\"P_Open\"", "\"pid\":\"P_Inte\"")
        FirebaseRemoteConfig.SERVER_VALUES["ad_config"] = remote
        restart()
        waitUntil { AdMobUtils.interstitialCache!!.hasValidCache() && AdMobUtils.nativeCache!!.hasValidCache() }
        assertEquals(remote, PrefsHelper.get("ad_config", ""))
        assertEquals("P_Inte", AdMobUtils.adConfig!!.getAdPosition("P0")!!.pid)
        assertFalse(AdMobUtils.openAdCache!!.hasValidCache())
    }

    @Test
    fun storesAdIdFromPlayServices() {
        // Transaction 1 passes the interface-token check, then answers with no exception and the
        // ID string. Any other code is refused.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code != 1) return false
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                reply!!.writeNoException()
                reply.writeString("ad-id-1")
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(gms), ComponentName(gms, "AdIdService"), service)
        installGms()
        restart()
        waitUntil { PrefsHelper.get("ga_id", "") == "ad-id-1" }
        // The connection is unbound once the ID has been read.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun failedBindLeavesAdIdUnset() {
        // One call comes before the package is installed and one after, with the bind refused.
        // Both leave ga_id empty and nothing bound.
        MaxApplication.initAnalyticsId(app)
        shadowOf(app).declareActionUnbindable(action)
        installGms()
        MaxApplication.initAnalyticsId(app)
        assertEquals("", PrefsHelper.get("ga_id", ""))
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
