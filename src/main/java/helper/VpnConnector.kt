package helper

import android.app.Activity
import android.content.Intent
import app.vpn.VpnHelper
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.ui.ReportActivity

object VpnConnector {
    fun start(activity: Activity, node: NodeEntity?) {
        activity.startActivity(report(activity, node))
    }

    fun stop(activity: Activity, node: NodeEntity?, isStop: Boolean) {
        VpnHelper.getInstance().stopVpn()
        activity.startActivity(report(activity, node).putExtra("isStop", isStop))
    }

    private fun report(activity: Activity, node: NodeEntity?) =
        Intent(activity, ReportActivity::class.java).putExtra("select", node)
}
