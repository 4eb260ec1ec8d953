/*
 * A kotlin.random.Random in which every call goes to the calling thread's ThreadLocalRandom, so
 * one instance can be shared across threads without a shared seed. The suppressions let it extend
 * the internal AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

public class ThreadLocalPlatformRandom : AbstractPlatformRandom() {
    /**
     * Read anew on each access rather than stored, so every thread gets its own generator.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
