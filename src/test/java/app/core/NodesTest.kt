package app.core

import android.os.Looper
import callback.ConnectCallback
import callback.enqueue
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.resetAppState
import com.elneren.vpn.waitUntil
import nodeserver.NodeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NodesTest {
    private val servers = ArrayList<NodeServer>()

    @After
    fun tearDown() {
        servers.forEach { it.close() }
        resetAppState()
    }

    private fun node(cc: String, port: Int, password: String = "pass-$port", speed: Int = 0) = NodeEntity().apply {
        ip = "127.0.0.1"; this.port = "$port"; method = "aes-256-cfb"; this.password = password
        countryCode = cc; this.speed = speed
    }

    private fun live() = NodeServer("aes-256-cfb", "pw").let { servers += it; node("US", it.start(), "pw") }

    private fun closed() = NodeServer("aes-256-cfb", "pw").let { val p = it.start(); it.close(); node("JP", p) }

    private fun json(vararg nodes: Pair<String, NodeEntity>) = JSON.parseObject(JSON.toJSONString(nodes.associate { it.first to listOf(it.second) }))

    @Test
    fun nodesLoadFromAssetFirstThenFromSavedList() {
        assertEquals((18301..18305).map { "$it" }, ServerNodeManager.getAllNodes().map { it.getPort() }.sorted())
        assertEquals(listOf("18301", "18302"), ServerNodeManager.getNodesByKey("US")!!.map { it!!.getPort() })
        assertNull(ServerNodeManager.getNodesByKey("XX"))
        waitUntil { PrefsHelper.get("un_nodes", "") != "" }
        assertEquals(setOf("US", "JP", "GB", "DE"), JSON.parseObject(ServerNodeManager.decode(PrefsHelper.get("un_nodes", "")!!)).keys)
        assertTrue(ServerNodeManager.getAllNodes().all { it.speed == 299 })
    }

    @Test
    fun savedNodesAreGroupedByCountrySortedAndEncoded() {
        ServerNodeManager.saveNodes(listOf(node("US", 1, speed = 50), node("JP", 2, speed = 10), node("US", 3, speed = 30)))
        assertTrue(!PrefsHelper.get("un_nodes", "")!!.startsWith("{\""))
        assertEquals(listOf(10, 30, 50), ServerNodeManager.getAllNodes().map { it.speed })
        assertEquals(listOf("3", "1"), ServerNodeManager.getNodesByKey("US")!!.map { it!!.getPort() })
        assertEquals("ace", ServerNodeManager.encode("abc"))
        val text = "{\"ip\":\"127.0.0.1\",\"port\":\"18301\"}"
        assertEquals(text, ServerNodeManager.decode(ServerNodeManager.encode(text)))
    }

    @Test
    fun lastNodeComesBeforeSelectedAndNullWhenNone() {
        assertNull(ServerNodeManager.getLastNode())
        ServerNodeManager.saveSelectedNode(node("US", 1))
        assertEquals("1", ServerNodeManager.getLastNode()!!.getPort())
        ServerNodeManager.saveLastNode(node("JP", 2))
        assertEquals("2", ServerNodeManager.getLastNode()!!.getPort())
    }

    @Test
    fun latencyOfLiveWrongKeyAndClosedNodes() {
        val tester = NodeLatencyTester.getInstance()!!
        val live = live()
        val wrong = node("US", live.getPort().toInt(), "bad")
        val closed = closed()
        assertTrue(tester.measureLatency(live) in 0..298)
        assertTrue(tester.measureLatencyStrict(live) > 0)
        assertEquals(listOf(299, 299), listOf(tester.measureLatency(wrong), tester.measureLatency(closed)))
        assertEquals(listOf(-2, -1), listOf(tester.measureLatencyStrict(wrong), tester.measureLatencyStrict(closed)))
        assertEquals(-1, tester.measureLatencyStrict(live.apply { method = "rc4" }))
    }

    @Test
    fun failedProbesCloseTheirSockets() = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
        val tester = NodeLatencyTester.getInstance()!!
        val silent = node("US", server.localPort, "pw")
        // A node that never answers, then one whose cipher is unknown; the peer sees the end of the stream only once the probe closed its socket.
        for ((code, failed) in listOf(299 to { tester.measureLatency(silent) }, -1 to { tester.measureLatencyStrict(silent.apply { method = "rc4" }) })) {
            assertEquals(code, failed())
            server.accept().use { it.soTimeout = 1000; it.getInputStream().readAllBytes() }
        }
    }

    @Test
    fun pingNodeDeliversTtlOnMainThread() {
        var ttl = 0
        NodeLatencyTester.getInstance()!!.pingNode(live()).enqueue(object : ConnectCallback {
            override fun onSuccess(jsonObjec: JSONObject) {
                if (Looper.myLooper() == Looper.getMainLooper()) ttl = jsonObjec.getIntValue("ttl")
            }

            override fun onError(jsonObject: JSONObject?) {}
        })
        waitUntil { ttl > 0 }
    }

    @Test
    fun loadNodesProbesAndSavesSpeedsPerRun() {
        val told = ArrayList<List<NodeEntity>>()
        // Only this test's runs: another's load of the shipped nodes (ports 183xx) may still end here.
        logging.AdRevenueLogger.getInstance().setListener { if (it!!.none { n -> n.getPort().startsWith("183") }) told += it }
        val tester = NodeLatencyTester.getInstance()!!
        val live = live()
        tester.loadNodes(json("DE" to node("DE", live.getPort().toInt()).apply { method = "rc4" }))
        tester.loadNodes(json("US" to live, "JP" to closed()))
        waitUntil { told.size == 2 }
        assertEquals(listOf(listOf("US", "JP"), listOf("DE")), told.map { l -> l.map { it.countryCode } })
        assertTrue(told[0][0].speed < 299 && told[0][1].speed == 299)
        assertEquals(listOf(299), ServerNodeManager.getAllNodes().map { it.speed })
    }
}
