package logging

import android.os.Handler
import android.os.Looper
import com.elneren.httplibrary.entity.NodeEntity

/** Tells an open server list that the node speed refresh has saved its results. */
class AdRevenueLogger {
    private var listener: ((List<NodeEntity>?) -> Unit)? = null

    fun setListener(listener: (List<NodeEntity>?) -> Unit) {
        this.listener = listener
    }

    fun onNodesSaved(nodes: List<NodeEntity>?) {
        Handler(Looper.getMainLooper()).post { listener?.invoke(nodes) }
    }

    companion object {
        private val instance = AdRevenueLogger()

        fun getInstance() = instance
    }
}
