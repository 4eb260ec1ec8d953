/*
 * Hands the binder delivered by onServiceConnected to one waiting caller through a one-slot
 * blocking queue. takeBinder blocks until the connection arrives and may be called once per
 * instance.
 */
package app.core

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

class AdvertisingServiceConnection : ServiceConnection {
    private var bound = false
    private val queue = LinkedBlockingQueue<IBinder>(1)

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        try {
            // put waits while the slot is full, and an interrupt drops the binder without a trace.
            queue.put(service)
        } catch (ignored: InterruptedException) {
        }
    }

    fun takeBinder(): IBinder {
        // A second call throws IllegalStateException.
        check(!bound)
        bound = true
        return queue.take()
    }

    override fun onServiceDisconnected(name: ComponentName) = Unit
}
