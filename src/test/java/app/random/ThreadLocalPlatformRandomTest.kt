/*
 * Draws 1000 values from each bounded method of ThreadLocalPlatformRandom and checks that every
 * value falls in its half-open range, with the lower bound included and the upper bound excluded.
 */
package app.random

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: kotlin.random reads android.os.Build, which only the sandbox can load.
@RunWith(RobolectricTestRunner::class)
class ThreadLocalPlatformRandomTest {
    @Test
    fun staysWithinBounds() {
        val random = ThreadLocalPlatformRandom()
        repeat(1000) {
            assertTrue(random.nextInt(-3, 3) in -3 until 3)
            assertTrue(random.nextLong(5L) in 0L until 5L)
            assertTrue(random.nextLong(10L, 12L) in 10L until 12L)
            assertTrue(random.nextDouble(0.5).let { it >= 0.0 && it < 0.5 })
            // Four bits give 0 to 15, so 16 is the exclusive bound.
            assertTrue(random.nextBits(4) in 0 until 16)
        }
    }
}
