/*
 * Checks under Robolectric that MainActivity reaching the foreground starts the splash
 * LoadingActivity, both on first start and after a restart, while LoadingActivity's own lifecycle
 * starts nothing. Started intents are read off the application's shadow one at a time.
 */
package com.elneren.vpn.util

import com.elneren.vpn.resetAppState
import com.elneren.vpn.ui.LoadingActivity
import com.elneren.vpn.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppOpenManagerTest {
    @After
    fun tearDown() = resetAppState()

    /**
     * Pops the oldest queued started intent and gives its class name, or null when the queue is
     * empty.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun splashOnEachForegroundButNotForItself() {
        Robolectric.buildActivity(LoadingActivity::class.java).setup().pause().stop()
        assertNull(next())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoadingActivity::class.java.name, next())
        main.pause().stop().restart().resume()
        assertEquals(LoadingActivity::class.java.name, next())
        assertNull(next())
        main.pause().stop().destroy()
    }
}
