/*
 * Sets up the process at launch. It stores the application for static access, registers providers
 * and VPN support, loads the ad config and builds AdMobUtils from it, then starts the Mobile Ads
 * SDK. The advertising ID is saved on a separate thread. Once the SDK reports initialization,
 * preloadAds queues the first open or interstitial ad and a native ad.
 */
package com.elneren.vpn

import android.annotation.SuppressLint
import android.app.Application
import app.ads.AdConfigHandler
import app.check.ProviderRegistry
import app.core.AdConfigCache
import app.core.AdIdUtils
import app.core.RemoteConfigLoader
import app.provider.DefaultProviderFactory
import app.sdk.SdkInitializer
import app.core.PrefsHelper
import app.tracking.AdRevenueLogger
import app.vpn.VpnHelper
import com.google.ad.AdMobUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.elneren.vpn.util.AppOpenManager
import java.util.concurrent.Executors

class MaxApplication : Application() {
    companion object {
        /**
         * The Application lives as long as the process, so holding it statically pins no activity.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Application
        var appReady: Boolean = false

        fun preloadAds(status: InitializationStatus) {
            // When position P0 has pid P_Open, an app-open ad is preloaded for it; otherwise an
            // interstitial is.
            if (AdMobUtils.adConfig?.getAdPosition("P0")?.pid == "P_Open") {
                AdMobUtils.instance?.loadOpen("P0")
            } else {
                AdMobUtils.instance?.loadInterstitial("P0")
            }

            AdMobUtils.instance?.loadNative("P10")
        }

        fun initAnalyticsId(app: MaxApplication) {
            // Failures are printed and swallowed, so no new ga_id is stored on this launch.
            try {
                PrefsHelper.put("ga_id", AdIdUtils.getAdId(app))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        SdkInitializer.initialize(this)
        ProviderRegistry.getInstance().installProviderFactory(DefaultProviderFactory.create())

        startBackgroundInit()
        VpnHelper.getInstance().init(this)
        initLibraries()
        AdConfigCache.init(this)
        RemoteConfigLoader.fetchConfig()
        // Needs AdConfigCache.init above to have run; if getAdConfig still returns null, the !!
        // throws and startup stops.
        AdMobUtils.Companion.initialize(this, AdConfigHandler(AdConfigCache.getAdConfig()!!))
        AppOpenManager(this)
        initializeAdService()
    }

    private fun initLibraries() {
        AdRevenueLogger.init()
        AdRevenueLogger.start()
    }

    private fun startBackgroundInit() {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            initAnalyticsId(this)
        }
        // Its thread ends once the task has run.
        executor.shutdown()
    }


    /**
     * Runs after AdMobUtils is initialized, because the completion callback preloads through
     * AdMobUtils.instance.
     */
    private fun initializeAdService() {
        MobileAds.initialize(this) {
            preloadAds(it)
        }
    }
}
