package app.core

import com.google.ad.AdMobUtils
import com.elneren.vpn.R
import t6.g_2
import t6.h_2

object RemoteConfigLoader {
    val remoteConfig: g_2

    init {
        remoteConfig = g_2.j()
        val settings = h_2.b_2()
            .d(5).c()
        remoteConfig.t(settings)
        //设置默认参数
        remoteConfig.u(R.xml.remote_config_defaults)
    }

    fun fetchConfig(){
        remoteConfig.i()
            .c { task ->
                onConfigFetched(task)
            }
    }

    private fun onConfigFetched(task: o4.g_2<*>){
        if (task.q() ) {
            // The fetched ad_config replaces the cached one and is read back through AdConfigCache
            // before reaching AdMobUtils.
            AdConfigCache.saveAdConfig(remoteConfig.l("ad_config"))
            val adUtils = AdMobUtils.getInstance()
            // Throws if the stored value cannot be read back.
            adUtils?.updateConfig( AdConfigCache.getAdConfig()!! )
        }
    }
}
