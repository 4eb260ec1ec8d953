/*
 * Persists the ad configuration and two daily ad counters as JSON strings in PrefsHelper under
 * fixed keys, converting them with one shared Gson instance. init must run first. It stores the
 * Application and, when no config can be parsed from preferences, seeds one from the "ad_config"
 * entry of the bundled remote-config defaults XML. The readers return null when the stored string
 * is empty, because Gson yields null for empty input.
 */
package app.core

import android.app.Application
import com.google.ad.model.AdConfigModel
import com.google.ad.model.LocalAdClickModel
import com.google.ad.model.LocalAdShowModel
import com.elneren.vpn.R
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.google.gson.Gson

object AdConfigCache {

    lateinit var appContext: Application

    private val gson: Gson = Gson()

    fun init(context: Application){
        this.appContext = context
        // Seeding happens only while the stored config parses to null, so a value already saved by
        // a remote fetch is kept.
        if (getAdConfig() == null){
            val json = DefaultsXmlParser.getDefaultsFromXml(context, R.xml.remote_config_defaults).get("ad_config") as String?
            saveAdConfig(json)
        }
    }

    fun saveAdConfig(json: String?) {
        // A missing value is stored as an empty string, which getAdConfig then reads back as null.
        PrefsHelper.put("ad_config", json ?: "")
    }

    fun saveTodayNativeAdClick(model: LocalAdClickModel){
        val json = gson.toJson(model)
        PrefsHelper.put("today_native_ad_click_count", json)
    }

    fun saveTodayAdShow(model: LocalAdShowModel){
        val json = gson.toJson(model)
        PrefsHelper.put("today_ad_show_count", json)
    }

    fun getAdConfig(): AdConfigModel? {
        val json =  PrefsHelper.get("ad_config", "")
        return gson.fromJson(json, AdConfigModel::class.java)
    }

    fun getTodayNativeAdClick(): LocalAdClickModel? {
        val json =  PrefsHelper.get("today_native_ad_click_count", "")
        return gson.fromJson(json, LocalAdClickModel::class.java)
    }

    fun getTodayAdShow() : LocalAdShowModel?{
        val json =  PrefsHelper.get("today_ad_show_count", "")
        return gson.fromJson(json, LocalAdShowModel::class.java)
    }
}
