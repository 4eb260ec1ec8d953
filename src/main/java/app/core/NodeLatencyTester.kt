/*
 * Measures how quickly proxy nodes answer by connecting, sending a probe encrypted with the node's
 * cipher and reading back a short reply. loadNodes parses the node list and tests each node on its
 * own pooled thread. Once the pool has terminated, a separate thread saves the updated list and
 * passes it to the logger. pingNode wraps the stricter probe in an Observable scheduled through
 * SchedulerTransformers. Both probe methods build the same frame and differ in timeouts and in how
 * they code failures.
 */
package app.core

import com.alibaba.fastjson.JSONObject
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.httplibrary.pipes.ss.FormatFactory
import crypto.CryptoUtils
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NodeLatencyTester {

    var nodes: MutableList<NodeEntity>? = null

    /**
     * Calls through the companion's single holder share one lock, so at most one instance is
     * created and stored in the companion's instance field.
     */
    class SingletonHolder {
        @Synchronized
        fun getInstance(): NodeLatencyTester? {
            if (instance == null) {
                instance = NodeLatencyTester()
            }
            return instance
        }
    }

    /**
     * Emits one JSON object whose "ttl" key holds measureLatencyStrict's result: a positive
     * millisecond count, or -1, -2 or -3 on failure.
     */
    fun pingNode(vpnModel: NodeEntity): Observable<JSONObject> =
        Observable.create<JSONObject> { emitter ->
            val ttl = measureLatencyStrict(vpnModel)
            val data: MutableMap<String, Any> = HashMap()
            data["ttl"] = ttl
            emitter.onNext(JSONObject(data))
            emitter.onComplete()
        }.compose(SchedulerTransformers.instance.transformer())

    /**
     * Returns as soon as the tasks are queued, and the results are saved later by a background
     * thread.
     */
    fun loadNodes(baseJson: JSONObject) {
        val executorService = Executors.newCachedThreadPool()
        // Each run keeps its own list: another run's save would sort a shared one under this run's slot writes.
        val run = NodeLatencyTester()
        try {
            // If parseAllNodes returns null, the !! below throws, and the finally still shuts the
            // pool down and starts the saver with run.nodes left null.
            val allNodes = ServerNodeManager.parseAllNodes(baseJson)
            run.nodes = allNodes

            // Each task gets its node's index so the timed node is written back into the same slot
            // of run.nodes.
            for (nodeId in allNodes!!.indices) {
                val nodeEntity = allNodes[nodeId]
                executorService.execute {
                    updateNodeSpeed(nodeEntity, run, nodeId)
                }
            }
        } finally {
            // shutdown lets queued tasks finish but refuses new ones, which is what lets
            // isTerminated in saveAfterShutdown become true.
            executorService.shutdown()
            Thread { saveAfterShutdown(executorService, run) }.start()
        }
    }

    /**
     * Returns the connect time in milliseconds when the node replies with data that decrypts to at
     * least four bytes, and 299 otherwise. For example, a 42 ms connect followed by a 30-byte
     * reply gives 42.
     */
    fun measureLatency(node: NodeEntity): Int {
        val socket = Socket()
        return try {
            val startTime = System.nanoTime()
            socket.connect(InetSocketAddress(node.getIp(), node.getPort().toInt()), 3000)
            // Only the connect is timed, and sending the probe and reading the reply are left out.
            // For example, 42,700,000 ns becomes 42.
            val latencyMs = ((System.nanoTime() - startTime) / 1000000).toInt()
            val outputStream: OutputStream = socket.getOutputStream()

            var data: String = ("oid_detector_email||" + "android_detector_uuid||") + "android||"
            data += "7.1.1||"
            data += "google||"
            data += "1.0.0"

            // The frame is one type byte, a big-endian two-byte length, then the UTF-8 text, all
            // inside a 256-byte buffer.
            val buffer = ByteBuffer.allocate(256)
            buffer.put(6.toByte())
            val dataBytes = data.toByteArray(StandardCharsets.UTF_8)
            buffer.putShort(dataBytes.size.toShort())
            buffer.put(dataBytes)
            // flip sets the limit to the bytes written, so the frame array gets only the header
            // and text and not the unused rest of the 256.
            buffer.flip()

            val frame = ByteArray(buffer.limit())
            buffer.get(frame)

            val request = CryptoUtils.hexToBytes("030e7777772e676f6f676c652e636f6d0050474554202f20485454502f312e310d0a486f73743a207777772e676f6f676c652e636f6d0d0a557365722d4167656e743a206375726c2f372e34332e300d0a4163636570743a202a2f2a0d0a0d0a")
            val probe = CryptoUtils.process(frame, request)

            val method = FormatFactory.get(node.getMethod(), node.getPassword())
            // With no cipher an empty array is written, and any reply then decodes to an empty
            // array, so the substring below throws and the result is 299.
            outputStream.write(if (method != null) method.encrypt(probe) else byteArrayOf())
            outputStream.flush()

            // A node that stays silent for 3 s raises a timeout, which the catch turns into 299.
            socket.soTimeout = 3000
            val inputStream: InputStream = socket.getInputStream()
            val byteArrayOutputStream = ByteArrayOutputStream()
            val tempBuffer = ByteArray(64)
            var bytesRead: Int

            // Reads until end of stream or until at least 64 bytes are collected. Each read
            // returns at most 64, so at most 127 bytes are kept.
            while (true) {
                bytesRead = inputStream.read(tempBuffer)
                if (bytesRead == -1) break
                byteArrayOutputStream.write(tempBuffer, 0, bytesRead)
                if (byteArrayOutputStream.size() >= 64) {
                    break
                }
            }

            outputStream.close()
            inputStream.close()
            // The socket is closed here and again in finally, and closing an already closed Socket
            // has no effect.
            socket.close()

            // 299 stands for any failure; a node counts as reached only if it sent data.
            var latency = 299
            // An empty reply, where the stream ends at once, keeps 299.
            if (byteArrayOutputStream.size() > 0) {
                val decrypted = method?.decrypt(byteArrayOutputStream.toByteArray()) ?: byteArrayOf()
                // A reply that decodes to fewer than four bytes throws here and keeps the default
                String(decrypted, StandardCharsets.UTF_8).substring(0, 4)
                latency = latencyMs
            }
            latency
        } catch (_: Exception) {
            299
        } finally {
            socket.close()
        }
    }

    /**
     * Same probe with 5 s timeouts and distinct codes: -1 exception, -2 reply under 16 bytes,
     * -3 reply not starting with "HTTP".
     */
    fun measureLatencyStrict(node: NodeEntity): Int {
        val socket = Socket()
        return try {
            val startTime = System.nanoTime()
            // A refused or timed-out connect within 5 s ends in the catch as -1.
            socket.connect(InetSocketAddress(node.getIp(), node.getPort().toInt()), 5000)
            // A connect under 1 ms (loopback, LAN) counts as 1, as callers take 0 or less for a failure.
            val latencyMs = ((System.nanoTime() - startTime) / 1000000).coerceAtLeast(1)
            val outputStream: OutputStream = socket.getOutputStream()

            var data: String = ("oid_detector_email||" + "android_detector_uuid||") + "android||"
            data += "7.1.1||"
            data += "google||"
            data += "1.0.0"

            val buffer = ByteBuffer.allocate(256)
            buffer.put(6.toByte())
            val dataBytes = data.toByteArray(StandardCharsets.UTF_8)
            buffer.putShort(dataBytes.size.toShort())
            buffer.put(dataBytes)
            buffer.flip()

            val frame = ByteArray(buffer.limit())
            buffer.get(frame)

            val request = CryptoUtils.hexToBytes("030e7777772e676f6f676c652e636f6d0050474554202f20485454502f312e310d0a486f73743a207777772e676f6f676c652e636f6d0d0a557365722d4167656e743a206375726c2f372e34332e300d0a4163636570743a202a2f2a0d0a0d0a")
            val probe = CryptoUtils.process(frame, request)

            val method = FormatFactory.get(node.getMethod(), node.getPassword())
            outputStream.write(method.encrypt(probe))
            outputStream.flush()

            socket.soTimeout = 5000
            val inputStream: InputStream = socket.getInputStream()
            val byteArrayOutputStream = ByteArrayOutputStream()
            val tempBuffer = ByteArray(64)
            var bytesRead: Int

            while (true) {
                bytesRead = inputStream.read(tempBuffer)
                if (bytesRead == -1) break
                byteArrayOutputStream.write(tempBuffer, 0, bytesRead)
                if (byteArrayOutputStream.size() >= 64) {
                    break
                }
            }

            outputStream.close()
            inputStream.close()
            socket.close()

            // A 40-byte reply goes on to decryption, while 1 to 15 bytes skip it.
            if (byteArrayOutputStream.size() < 16) {
                -2
            } else {
                val decrypted = method.decrypt(byteArrayOutputStream.toByteArray())
                // A decrypted text under four bytes makes substring throw, which gives -1 rather
                // than -3.
                val text = String(decrypted, StandardCharsets.UTF_8).substring(0, 4)
                // Only the connect time is returned. For example, a 120 ms connect with a reply
                // decoding to "HTTP/1.1 200" gives 120, and one decoding to "<htm" gives -3.
                if ("HTTP" == text) latencyMs.toInt() else -3
            }
        } catch (_: Exception) {
            -1
        } finally {
            socket.close()
        }
    }

    companion object {
        /**
         * Written only through SingletonHolder.getInstance.
         */
        private var instance: NodeLatencyTester? = null
        val companion = SingletonHolder()

        fun getInstance() = companion.getInstance()

        /**
         * Stores the 3-second probe result as the node's speed, then puts the node back at index
         * i. loadNodes sets the list before submitting any task, so nodes!! holds for its calls,
         * and the bounds check skips the write if the list is shorter than i.
         */
        fun updateNodeSpeed(nodeEntity: NodeEntity, tester: NodeLatencyTester, i: Int) {
            nodeEntity.setSpeed(tester.measureLatency(nodeEntity))
            if (i < tester.nodes!!.size) {
                // Pool threads write to distinct indices of the same list.
                tester.nodes!![i] = nodeEntity
            }
        }

        /**
         * Spins until every probe task has finished, then passes the complete list to saveNodes
         * and the logger. It runs on its own thread because a task on the same pool would keep
         * that pool from ever terminating.
         */
        fun saveAfterShutdown(executor: ExecutorService, tester: NodeLatencyTester) {
            while (!executor.isTerminated) {
            }
            ServerNodeManager.saveNodes(tester.nodes)
            logging.AdRevenueLogger.getInstance().onNodesSaved(tester.nodes)
        }
    }
}
