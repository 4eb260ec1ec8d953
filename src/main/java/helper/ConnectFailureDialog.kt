package helper

import android.app.Activity
import android.content.Intent
import com.elneren.vpn.ui.ErrorActivity

object ConnectFailureDialog {
    fun show(activity: Activity, isCn: Boolean) {
        activity.startActivity(Intent(activity, ErrorActivity::class.java).putExtra("isCn", isCn))
    }
}
