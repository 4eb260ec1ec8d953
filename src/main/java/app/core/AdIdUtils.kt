package app.core

import android.content.Context
import android.content.Intent

object AdIdUtils {
    private const val GMS_PACKAGE = "com.google.android.gms"

    /** Reads the advertising id from Google Play services; throws when it is missing, won't bind or has no id. */
    fun getAdId(context: Context): String {
        context.packageManager.getPackageInfo(GMS_PACKAGE, 0)
        val connection = AdvertisingServiceConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS_PACKAGE)
        try {
            check(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) { "Advertising id service not bound" }
            return checkNotNull(AdvertisingIdService(connection.takeBinder()).id) { "No advertising id" }
        } finally {
            context.unbindService(connection)
        }
    }
}
