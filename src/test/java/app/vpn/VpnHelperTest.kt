/*
 * Drives VpnHelper against BnVpnService inside the Robolectric sandbox. startVpn either queues a
 * service start or asks the activity for VPN permission, and the tests run any queued service
 * intent by hand to see its effect. A listener records every connection state the service reports.
 * tearDown removes that listener and clears the shared connection fields, so each test starts
 * disconnected.
 */
package app.vpn

import android.app.Activity
import android.content.Intent
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.MaxApplication
import com.elneren.vpn.idleMain
import com.elneren.vpn.resetAppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnHelperTest {
    private val states = ArrayList<Boolean>()
    private val listener = object : BnVpnService.OnStateChangeListener {
        override fun onStateChanged(action: String?, state: Boolean) { states += state }
        override fun onTrafficChanged(upload: Long, download: Long) {}
        override fun onMessage(action: String?) {}
    }
    private val node = NodeEntity().apply { ip = "127.0.0.1"; port = "18301" }

    @After
    fun tearDown() {
        BnVpnService.removeListener(listener)
        resetAppState()
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Pops the intent that startVpn or stopVpn queued on the application context and runs it
     * through a new service instance, then idles the main looper so that work posted there runs
     * before the asserts.
     */
    private fun runStartedService() {
        val intent = shadowOf(MaxApplication.appContext).nextStartedService
        Robolectric.buildService(BnVpnService::class.java, intent).create().startCommand(0, 1)
        idleMain()
    }

    @Test
    fun startConnectsAndStopDrops() {
        BnVpnService.addListener(listener)
        // A null prepare result means the permission is already held, so startVpn goes straight to
        // the service.
        ShadowVpnService.setPrepareResult(null)
        VpnHelper.getInstance().startVpn(activity(), node, 7)
        runStartedService()
        assertTrue(BnVpnService.isConnected)
        assertEquals("18301", BnVpnService.connectedNode.getPort())
        VpnHelper.getInstance().stopVpn()
        runStartedService()
        // Start and stop each went through the service once, so the listener saw exactly one true
        // and then one false.
        assertEquals(listOf(true, false), states)
        assertTrue(!BnVpnService.isConnected)
    }

    @Test
    fun startAsksForPermissionWhenNotGiven() {
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val activity = activity()
        VpnHelper.getInstance().startVpn(activity, node, 7)
        // The request code given to startVpn comes back on the permission request, and no service
        // starts before permission is granted.
        assertEquals(7, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertNull(shadowOf(MaxApplication.appContext).nextStartedService)
    }
}
