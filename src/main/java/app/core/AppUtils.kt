/*
 * Stateless helpers for region detection, store sharing and rating intents, install-age and
 * duration arithmetic, reading an encoded asset, and two-decimal rounding. Several helpers read
 * MaxApplication.appContext, so the application must be initialized before they are called.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import com.alibaba.fastjson.JSONObject
import com.elneren.vpn.MaxApplication
import com.alibaba.fastjson.JSON
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date

object AppUtils {
    
    /**
     * Returns false whenever MaxApplication.appReady is set. Otherwise it compares the network
     * country ISO reported by TelephonyManager with "cn", so a device without a network country
     * yields false.
     */
    fun isChinaRegion(context: Context): Boolean {
        if (MaxApplication.appReady){
            return false
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.networkCountryIso
        return "cn" == countryCode
    }

    fun shareApp(context: Activity) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + context.packageName
        )
        sharingIntent.type = "text/plain"
        // A null chooser title leaves the title to the system chooser.
        context.startActivity(Intent.createChooser(sharingIntent, null))
    }

    /**
     * 跳转到应用商店进行评分
     *
     * @param context 上下文环境,通常是Activity
     */
    fun rateApp(context: Activity) {
        try {
            val rateIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                            + context.packageName
                )
            )
            // Restricting the intent to the com.android.vending package makes startActivity throw
            // when that package is absent; the catch only logs, so nothing opens.
            rateIntent.setPackage("com.android.vending")
            context.startActivity(rateIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取首次安装的时间戳
     */
    fun getFirstInstallTime(context: Context): Long {
        var pkgManager = context.packageManager
        return try {
            val pkgInfo = pkgManager.getPackageInfo(context.packageName, 0)
            pkgInfo.firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup returns this fixed constant instead of throwing.
            10000000000000L
        }
    }

    fun hoursSinceFirstInstall(): Double {
        // Divides the elapsed milliseconds by 3,600,000 as a Double, so 90 minutes since install
        // gives 1.5.
        return (System.currentTimeMillis() - getFirstInstallTime(MaxApplication.appContext)) / ( 1000.0 * 60 * 60 )
    }

    fun daysSince(dateMillis: Long): Long {
        // Integer division truncates partial days, so a time 47 hours ago gives 1.
        return (Date().time - dateMillis) / (1000 * 60 * 60 * 24)
    }

    fun formatDuration(connected: Long, now: Long): String {
        // The elapsed time is taken modulo 24 hours, so a 25-hour session formats as 01:00:00 and
        // the hour field stays at or below 23.
        val duration = (now - connected) % (24 * 3600 * 1000)
        val h = duration / (3600 * 1000)
        val m = duration % (3600 * 1000) / (60 * 1000)
        val s = duration % (60 * 1000) / 1000
        val t = StringBuffer()
        // Each field is zero-padded to two digits; 3,725,000 ms builds "01:02:05".
        if (h < 10) t.append(0)
        t.append(h).append(":")
        if (m < 10) t.append(0)
        t.append(m).append(":")
        if (s < 10) t.append(0)
        t.append(s)
        return t.toString()
    }

    fun readAssetJson(fileName: String): JSONObject? {
        var inputStream: InputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            inputStream =  MaxApplication.appContext.getAssets().open(fileName)
            outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            // Copies the asset in 1024-byte chunks until read returns -1.
            while (inputStream.read(buffer, 0, buffer.size).also { length = it } != -1) {
                outputStream!!.write(buffer, 0, length)
            }
            val valueStr = outputStream.toString("UTF-8")

            //解码
            val builderVal = StringBuilder()
            val oldLen = valueStr.length
            for (i in 0 until oldLen) {
                // Reverses ServerNodeManager.encode by lowering each character's code by its index
                // modulo 7 (position 8 drops by 1), and the result is then parsed as JSON.
                builderVal.append((valueStr.get(i).code - i % 7).toChar()) //每一位减index的7的余数
            }

            //转json
            return JSON.parseObject(builderVal.toString())
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Reached only after an IOException, in which case the caller gets null.
        return null
    }

    /**
     * 保留小数点后两位,格式化结果含逗号时替换为小数点
     * @param value 需要转换的值
     */
    fun roundTo2Decimals(value: Double): Double {
        return try {
            val formatted = "%.2f".format(value)
            if (formatted.contains(",")) {
                formatted.replace(",", ".").toDouble()
            } else {
                formatted.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any formatting or parse failure yields 0.0 rather than an exception.
            0.0
        }
    }
}
