package app.vpn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.VpnService
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity

class VpnHelper {
    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    /** Asks for VPN permission first when it is not granted yet; the activity's result then connects. */
    fun startVpn(activity: Activity, node: NodeEntity?, requestCode: Int) {
        val intent = VpnService.prepare(activity)
        if (intent != null) activity.startActivityForResult(intent, requestCode)
        else connectWith(node)
    }

    fun connectWith(node: NodeEntity?) {
        app.startService(Intent(app, BnVpnService::class.java).putExtra("node", node))
    }

    fun stopVpn() {
        app.startService(Intent(app, BnVpnService::class.java).setAction("stop"))
    }

    companion object {
        private val instance = VpnHelper()

        fun getInstance() = instance
    }
}
