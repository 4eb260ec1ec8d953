/*
 * Lets the Robolectric tests advance the paused main looper and clear the state that outlives each
 * test's Application.
 */
package com.elneren.vpn

import android.os.Looper
import com.elneren.httplibrary.BnVpnService
import com.google.ad.AdMobUtils
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper's tasks that are due within [millis]. */
fun idleMain(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Idles the main looper until [done] holds, for background work that posts back; fails after [timeoutMillis]. */
fun waitUntil(timeoutMillis: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round runs 50 ms of due looper tasks, then sleeps 20 ms of real time so that
        // background threads advance. The timeout counts wall-clock time.
        idleMain(50)
        Thread.sleep(20)
    }
}

/** Drops the process-wide state one Robolectric test leaves to the next (the app's objects outlive its Application). */
fun resetAppState() {
    AdMobUtils.instance = null
    BnVpnService.isConnected = false
    BnVpnService.connectedNode = null
}
