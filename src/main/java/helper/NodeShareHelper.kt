package helper

import android.app.Activity
import android.content.Intent
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.ui.LocationActivity

object NodeShareHelper {
    /** Opens the screen that shows where this device's IP is; the node is not needed there. */
    fun share(activity: Activity, node: NodeEntity?) {
        activity.startActivity(Intent(activity, LocationActivity::class.java))
    }
}
