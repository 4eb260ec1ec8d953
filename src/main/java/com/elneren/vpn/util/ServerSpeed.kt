package com.elneren.vpn.util

import app.core.NodeLatencyTester
import com.elneren.httplibrary.entity.NodeEntity
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Probes the nodes in parallel (blocking, so call it off the main thread) and returns the fastest
 * reachable one with its latency in ms, or null when none answers.
 */
fun getServersSpeed(nodes: List<NodeEntity?>): Pair<NodeEntity, Int>? {
    val tester = NodeLatencyTester.getInstance()!!
    val pool = Executors.newCachedThreadPool()
    try {
        return nodes.filterNotNull()
            .map { node -> pool.submit(Callable { node to tester.measureLatencyStrict(node) }) }
            .map { it.get() }
            .filter { it.second > 0 }
            .minByOrNull { it.second }
    } finally {
        pool.shutdown()
    }
}
