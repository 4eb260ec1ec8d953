package service

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.elneren.vpn.MaxApplication
import com.elneren.vpn.R
import com.elneren.vpn.bean.IpInfoBean
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Looks up where this device's IP address is. */
object AdRevenueLogger {
    /** Replaces the R.string.ip_lookup_url setting when set. */
    var lookupUrl: String? = null

    fun fetchIpInfo(): IpInfoCall {
        val call = IpInfoCall()
        thread {
            try {
                val url = lookupUrl ?: MaxApplication.appContext.getString(R.string.ip_lookup_url)
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                val text = try {
                    conn.inputStream.bufferedReader().readText()
                } finally {
                    conn.disconnect()
                }
                call.succeed(JSON.parseObject(text, IpInfoBean::class.java))
            } catch (e: Exception) {
                call.fail(e)
            }
        }
        return call
    }

    /** Results are posted to the main thread, so callbacks chained there right away get them. */
    class IpInfoCall {
        private var success: ((IpInfoBean?) -> Unit)? = null
        private var error: ((Exception) -> Unit)? = null

        fun onSuccess(callback: (IpInfoBean?) -> Unit) = apply { success = callback }

        fun onError(callback: (Exception) -> Unit) = apply { error = callback }

        internal fun succeed(info: IpInfoBean?) {
            Handler(Looper.getMainLooper()).post { success?.invoke(info) }
        }

        internal fun fail(e: Exception) {
            Handler(Looper.getMainLooper()).post { error?.invoke(e) }
        }
    }
}
