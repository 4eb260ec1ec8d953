/*
 * Runs the app's screens end to end. Nodes are saved through ServerNodeManager, MainActivity is
 * opened, and clicks, permission results and service intents are fed in by hand. Live nodes are
 * local NodeServer instances and dead ones use freshly released ports, so connects succeed or fail
 * for real over loopback. Each opened activity or server adds a closer that tearDown runs before
 * state is reset. Ad shows are checked through today's show count, with the expected position
 * noted beside each assert.
 */
package com.elneren.vpn.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.core.AdConfigCache
import app.core.CountryFlagResolver
import app.core.PrefsHelper
import app.core.ServerNodeManager
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.R
import com.elneren.vpn.idleMain
import com.elneren.vpn.resetAppState
import com.elneren.vpn.waitUntil
import com.google.ad.AdMobUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.material.navigation.NavigationView
import iplookup.IpLookupServer
import nodeserver.NodeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Run in registration order by tearDown.
     */
    private val closers = mutableListOf<() -> Unit>()
    private var splash: Intent? = null

    @After
    fun tearDown() {
        closers.forEach { it() }
        // lookupUrl is process-wide, so the value the location test set is nulled here.
        service.AdRevenueLogger.lookupUrl = null
        resetAppState()
    }

    /**
     * Every node points at loopback, so only the port decides whether it answers. The coordinates
     * show rounding on the report: 50.111 becomes 50.11 and 8.6821 becomes 8.68.
     */
    private fun node(port: Int, city: String, cc: String = "DE") = NodeEntity().apply {
        ip = "127.0.0.1"; this.port = "$port"; method = "aes-256-cfb"; password = "pw"; this.city = city
        countryCode = cc; countryName = "Country $cc"; latitude = 50.111; longitude = 8.6821
    }

    /**
     * Starts a server with the nodes' cipher and password and returns its port. The added closer
     * shuts it down after the test.
     */
    private fun serve() = NodeServer("aes-256-cfb", "pw").let { s -> s.start().also { closers += { s.close() } } }

    /**
     * Binds an ephemeral port and closes it at once, leaving a port that refuses connections.
     */
    private fun deadPort() = ServerSocket(0).use { it.localPort }

    /** Saves [nodes], selects [select], opens the start screen and takes the splash it opens. */
    private fun main(vararg nodes: NodeEntity, select: NodeEntity? = nodes[0]): MainActivity {
        ServerNodeManager.saveNodes(nodes.toMutableList())
        ServerNodeManager.saveSelectedNode(select)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        closers += { c.pause().stop().destroy() } // also drops it as a BnVpnService listener
        val main = c.get()
        // MainActivity starts the splash first. Taking it here means later next() calls see only
        // what the test itself triggers.
        splash = next()
        assertEquals(LoadingActivity::class.java.name, splash!!.component!!.className)
        return main
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts the screen [intent] names; its coroutine loops end in tearDown. */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent?): T {
        // The intent must name cls, so a wrong next screen fails here.
        assertEquals(cls.name, intent!!.component!!.className)
        val c = Robolectric.buildActivity(cls, intent).setup()
        closers += { c.pause().stop().destroy() }
        return c.get()
    }

    private fun <V : View> Activity.v(id: Int): V = findViewById<V>(id)!!

    private fun <V : View> View.v(id: Int): V = findViewById<V>(id)!!

    private fun View.text(id: Int) = v<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * Gives the resource name an ImageView's drawable was created from, for example flag_de.
     */
    private fun View.image(id: Int) = app.resources.getResourceEntryName(shadowOf(v<ImageView>(id).drawable).createdFromResId)

    private fun Activity.image(id: Int) = window.decorView.image(id)

    /**
     * Requests that do not match ok are popped and dropped while polling.
     */
    private fun forResult(a: Activity, ok: (IntentForResult) -> Boolean): IntentForResult {
        var hit: IntentForResult? = null
        waitUntil { shadowOf(a).nextStartedActivityForResult?.takeIf(ok)?.let { hit = it }; hit != null }
        return hit!!
    }

    /** Runs the next service intent through BnVpnService. */
    private fun runService(): Intent {
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(BnVpnService::class.java, intent).create().startCommand(0, 1)
        return intent
    }

    /** Clicks connect, grants the VPN permission and brings the tunnel up; returns its node. */
    private fun connect(main: MainActivity): NodeEntity {
        main.v<View>(R.id.connect_button).performClick()
        assertEquals(main.getString(R.string.btn_connecting), main.text(R.id.status_text))
        // Waits for the request with code 10001, which is answered with RESULT_OK below.
        val ask = forResult(main) { it.requestCode == 10001 }
        next() // the same request in the started list
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // The node extra shows which node the app finally chose after its checks.
        return runService().getSerializableExtra("node") as NodeEntity
    }

    private fun statusIs(main: Activity, id: Int) = main.text(R.id.status_text) == main.getString(id)

    /**
     * Zero when today has no show record yet.
     */
    private fun shows() = AdConfigCache.getTodayAdShow()?.showAdCount ?: 0

    /** Leaves [a] and checks that it closed after showing one full-screen ad. */
    private fun leaveThroughAd(a: Activity) {
        // isFinishing turns true only after the ad flow that finish starts has ended, hence the
        // wait.
        val before = shows()
        a.finish()
        waitUntil { a.isFinishing }
        assertEquals(before + 1, shows())
    }

    /** Caches a native ad for [ap] and waits for [a] to show it. */
    private fun showsNativeAd(a: Activity, ap: String) {
        AdMobUtils.instance!!.loadNative(ap)
        waitUntil { a.v<View>(R.id.template_view).visibility == View.VISIBLE }
    }

    @Test
    fun startScreenSplashAndFlags() {
        // Set before the screen opens, so it shows the disconnect label from the start.
        BnVpnService.isConnected = true
        val main = main(node(1, "Frankfurt"))
        assertEquals(listOf("Frankfurt", "flag_de"), listOf(main.text(R.id.city_text), main.image(R.id.flag_image)))
        assertTrue(statusIs(main, R.string.btn_disconnect))
        val loading = open(LoadingActivity::class.java, splash)
        assertEquals(main.getString(R.string.loading), loading.text(R.id.message_text))
        waitUntil { loading.isFinishing }
        val flag = { cc: String? -> app.resources.getResourceEntryName(CountryFlagResolver.getFlagResId(cc)) }
        // Lowercase input works too: gb gives flag_gb. Null and unknown codes give ic_flag.
        for (cc in listOf("JP", "gb", "NL", "SG", "US", "CA", "AU", "DE", "FR", "CN")) assertEquals("flag_" + cc.lowercase(), flag(cc))
        assertEquals(listOf("ic_flag", "ic_flag"), listOf(flag(null), flag("XX")))
    }

    @Test
    fun connectShowsConnectedAndReport() {
        val node = node(serve(), "Frankfurt")
        val main = main(node)
        // After the screen opened, the saved list holds only a dead Berlin node. The connect still
        // uses the selected live Frankfurt node.
        ServerNodeManager.saveNodes(mutableListOf(node(deadPort(), "Berlin")))
        assertEquals(node.port, connect(main).port)
        waitUntil { statusIs(main, R.string.btn_disconnect) }
        assertEquals(1, shows()) // P2
        // 3,661,000 ms is 1 h 1 min 1 s, so the timer reads 01:01:01 or a few seconds more. The
        // prefix check allows for that.
        PrefsHelper.put("online_time", System.currentTimeMillis() - 3_661_000)
        waitUntil { main.text(R.id.time_text).startsWith("01:01:0") }
        // The connect also opened the report screen for the selected node.
        val report = open(ReportActivity::class.java, next())
        assertEquals("Frankfurt", (report.intent.getSerializableExtra("select") as NodeEntity).city)
        assertEquals(listOf("Country DE", "50.11", "8.68"), listOf(R.id.text5, R.id.text8, R.id.text9).map { report.text(it) })
        assertTrue(report.text(R.id.text6).startsWith("01:01:0"))
        assertEquals("flag_de", report.image(R.id.image_view))
        // The open report keeps reading online_time: 7,200,000 ms back reads as 02:00:00.
        PrefsHelper.put("online_time", System.currentTimeMillis() - 7_200_000)
        waitUntil { report.text(R.id.text6).startsWith("02:00:0") }
        report.v<View>(R.id.divider_top).performClick()
        assertEquals(Intent.ACTION_VIEW, next()!!.action)
        report.v<View>(R.id.divider_bottom).performClick()
        assertEquals(Intent.ACTION_CHOOSER, next()!!.action)
        showsNativeAd(report, "P5")
        leaveThroughAd(report) // P4
    }

    @Test
    fun deadNodeFallsBackToCountry() {
        val live = node(serve(), "Munich")
        // The selected Frankfurt node is dead, so the connect falls back to Munich, the live node
        // of the same country.
        assertEquals(live.port, connect(main(node(deadPort(), "Frankfurt"), live)).port)
    }

    @Test
    fun noChoiceTakesFastestUsNode() {
        val us = node(serve(), "Dallas", "US")
        // With nothing selected, the screen shows quick connect and the generic flag. Of the US
        // nodes only Dallas answers, and the live German node is never picked.
        val main = main(node(serve(), "Munich"), node(deadPort(), "Miami", "US"), us, select = null)
        assertEquals(listOf(main.getString(R.string.quick_connect), "ic_flag"), listOf(main.text(R.id.city_text), main.image(R.id.flag_image)))
        assertEquals(us.port, connect(main).port)
    }

    @Test
    fun declinedOrLeftConnectStartsNothing() {
        val main = main(node(serve(), "Dallas", "US"))
        main.v<View>(R.id.connect_button).performClick()
        // Cancelling the permission returns the screen to tap-to-connect with the button
        // clickable.
        shadowOf(main).receiveResult(forResult(main) { it.requestCode == 10001 }.intent, Activity.RESULT_CANCELED, null)
        assertTrue(statusIs(main, R.string.btn_tap_to_connect) && main.v<View>(R.id.connect_button).isClickable)
        // With no choice the connect ranks the US nodes in the background; the screen closes meanwhile.
        ServerNodeManager.saveSelectedNode(null)
        val left = Robolectric.buildActivity(MainActivity::class.java).setup()
        left.get().v<View>(R.id.connect_button).performClick()
        left.pause().stop().destroy()
        // Gives the background ranking a second to finish. It must not ask for permission once its
        // screen is destroyed.
        repeat(20) { idleMain(50); Thread.sleep(50) }
        // Drains every for-result request the destroyed screen made.
        assertTrue(generateSequence { shadowOf(left.get()).nextStartedActivityForResult }.none { it.requestCode == 10001 })
    }

    @Test
    fun failuresOpenErrorScreen() {
        val main = main(node(deadPort(), "Frankfurt"), node(deadPort(), "Berlin"))
        // The network country ISO picks the error screen's variant: cn gives access denied, any
        // other value gives connect failed.
        val tm = shadowOf(main.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        for (cn in listOf(true, false)) {
            tm.setNetworkCountryIso(if (cn) "cn" else "de")
            val before = shows()
            main.v<View>(R.id.connect_button).performClick()
            // Both nodes are dead, so the background connect fails and then starts the error
            // screen.
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(before + 1, shows()) // P7
            val error = open(ErrorActivity::class.java, next())
            assertEquals(cn, error.intent.getBooleanExtra("isCn", !cn))
            assertEquals(main.getString(if (cn) R.string.access_denied else R.string.connect_failed), error.text(R.id.title_text))
            assertTrue(statusIs(main, R.string.btn_tap_to_connect))
            showsNativeAd(error, "P8")
            error.v<View>(R.id.message_text).performClick()
            assertTrue(error.isFinishing)
        }
    }

    @Test
    fun disconnectStopsAndReports() {
        val main = main(node(serve(), "Frankfurt"))
        connect(main)
        waitUntil { statusIs(main, R.string.btn_disconnect) }
        // Drops the report that the connect opened, so the one after disconnect is read next.
        next()
        val before = shows()
        main.v<View>(R.id.connect_button).performClick()
        assertTrue(statusIs(main, R.string.btn_disconnecting))
        // Once the stop intent appears, one more ad has already been shown.
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(before + 1, shows()) // P2
        assertEquals("stop", runService().action)
        idleMain()
        assertFalse(BnVpnService.isConnected)
        assertTrue(statusIs(main, R.string.btn_tap_to_connect))
        val report = Robolectric.buildActivity(ReportActivity::class.java, next()).setup()
        assertTrue(report.get().intent.getBooleanExtra("isStop", false))
        // A report opened with isStop freezes its timer, so resetting online_time and idling two
        // seconds leaves the text unchanged.
        val time = report.get().text(R.id.text6)
        PrefsHelper.put("online_time", 0L)
        idleMain(2000)
        assertEquals(time, report.get().text(R.id.text6))
        // Pausing the stopped report sends one more stop.
        report.pause()
        assertEquals("stop", shadowOf(app).nextStartedService.action)
        report.stop().destroy()
    }

    @Test
    fun serverListReturnsChoiceAndRedraws() {
        val main = main(node(1, "Frankfurt"), node(2, "Tokyo", "JP"))
        // Row 1 is the Paris node and row 0 is Fastest. The second round's request carries the
        // Paris node chosen in the first round.
        for (row in listOf(1, 0)) {
            main.v<View>(R.id.server_layout).performClick()
            val ask = forResult(main) { it.intent.component?.className == ListActivity::class.java.name }
            val list = open(ListActivity::class.java, next())
            assertEquals(if (row == 1) "Frankfurt" else "Paris", (ask.intent.getSerializableExtra("select") as NodeEntity).city)
            // A Paris-only list makes the open list redraw with a Fastest row plus Paris: two
            // items.
            logging.AdRevenueLogger.getInstance().onNodesSaved(listOf(node(3, "Paris", "FR")))
            idleMain()
            val rv = list.v<RecyclerView>(R.id.recycler_view)
            // Manual measure and layout create the view holders so their rows can be read.
            rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
            assertEquals(2, rv.adapter!!.itemCount)
            val rows = (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
            assertEquals(listOf(list.getString(R.string.Fastest), "server", "ic_unchecked"),
                listOf(rows[0].text(R.id.city_text), rows[0].image(R.id.flag_image), rows[0].image(R.id.check_image)))
            assertEquals(listOf("Paris", "flag_fr", "ic_server_con"), listOf(rows[1].text(R.id.city_text), rows[1].image(R.id.flag_image), rows[1].image(R.id.signal_image)))
            val before = shows()
            rows[row].performClick()
            waitUntil { list.isFinishing }
            assertEquals(before + 1, shows()) // P9
            shadowOf(main).receiveResult(ask.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
            // Picking Fastest brings back the quick-connect label.
            assertEquals(if (row == 1) "Paris" else main.getString(R.string.quick_connect), main.text(R.id.city_text))
        }
    }

    @Test
    fun locationScreenShowsLookup() {
        val lookup = IpLookupServer(0, mapOf("127.0.0.1" to arrayOf("DE", "Germany", "Berlin", "52.5167", "13.3833")))
        closers += { lookup.stop() }
        val main = main(node(1, "Frankfurt"))
        for (ok in listOf(false, true)) {
            // The first round points at a dead port and the second at the server. The map and
            // texts may change only when the lookup answers.
            service.AdRevenueLogger.lookupUrl = "http://127.0.0.1:${if (ok) lookup.port else deadPort()}/json"
            main.v<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ip_location, 0)
            val loc = open(LocationActivity::class.java, next())
            val before = listOf(R.id.text7, R.id.text6, R.id.text8, R.id.text9).map { loc.text(it) }
            var map: GoogleMap? = null
            loc.v<MapView>(R.id.map_view).getMapAsync { map = it }
            if (!ok) {
                // With no answer, the map has no camera target and the four texts keep their first
                // values.
                repeat(10) { idleMain(50); Thread.sleep(50) }
                assertNull(map!!.cameraTarget)
                assertEquals(before, listOf(R.id.text7, R.id.text6, R.id.text8, R.id.text9).map { loc.text(it) })
                continue
            }
            waitUntil { map?.cameraTarget != null }
            // 52.5167 and 13.3833 are shown and placed rounded to two decimals: 52.52 and 13.38.
            assertEquals(52.52, map!!.cameraTarget.latitude, 0.0)
            assertEquals(13.38, map!!.cameraTarget.longitude, 0.0)
            assertEquals("Berlin", map!!.markers.single().title)
            assertEquals(52.52, map!!.markers.single().position.latitude, 0.0)
            assertEquals(listOf("Germany", "Berlin", "52.52", "13.38"), listOf(R.id.text7, R.id.text6, R.id.text8, R.id.text9).map { loc.text(it) })
            showsNativeAd(loc, "P6")
            leaveThroughAd(loc) // P3
        }
    }

    @Test
    fun drawerRateAndShare() {
        val main = main(node(1, "Frankfurt"))
        val menu = main.v<NavigationView>(R.id.navigation_view).menu
        // Rate sends a view intent to the com.android.vending package. Share wraps an ACTION_SEND
        // intent carrying the same store link in a chooser.
        menu.performIdentifierAction(R.id.rate, 0)
        val rate = next()!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.elneren.vpn"), rate.data)
        assertEquals("com.android.vending", rate.`package`)
        menu.performIdentifierAction(R.id.share, 0)
        val share = next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.elneren.vpn", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
