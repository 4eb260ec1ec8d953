/*
 * Holds the Firebase Remote Config singleton, configured on first access with a 5-second minimum
 * fetch interval and the bundled XML defaults. fetchConfig fetches and activates asynchronously.
 * On success the "ad_config" string is written through AdConfigCache and pushed into the
 * AdMobUtils instance's ad config.
 */
package app.core

import com.google.ad.AdMobUtils
import com.elneren.vpn.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigLoader {
    val remoteConfig: FirebaseRemoteConfig

    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(5).build()
        remoteConfig.setConfigSettingsAsync(settings)
        //设置默认参数
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchConfig(){
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                onConfigFetched(task)
            }
    }

    private fun onConfigFetched(task: com.google.android.gms.tasks.Task<*>){
        if (task.isSuccessful ) {
            AdConfigCache.saveAdConfig(remoteConfig.getString("ad_config"))
            val adUtils = AdMobUtils.instance
            // The argument is evaluated only when an AdMobUtils instance with an adConfig exists.
            // In that case !! throws if the saved string parses to null, for example when it is
            // empty.
            adUtils?.adConfig?.updateConfig( AdConfigCache.getAdConfig()!! )
        }
    }
}
