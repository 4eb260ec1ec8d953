package helper

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.ui.ListActivity

object ServerListNavigator {
    fun open(activity: Activity, node: NodeEntity?, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, ListActivity::class.java).putExtra("select", node))
    }
}
