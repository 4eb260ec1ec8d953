package app.billing

import b1.CrashGuard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseTrackerTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val cached get() = PurchaseLogger.store.cachedEvents()

    @Test
    fun sendsCachedEventsOnlyWithTheLibraryAndUntilDisabled() {
        cached += "purchase-1"
        val loader = BillingClasses.loader
        BillingClasses.loader = ClassLoader.getPlatformClassLoader() // no billing library
        InAppPurchaseTracker.logPurchasesIfEnabled(context)
        assertEquals(listOf<Any>(), BillingUtils.sent)
        assertEquals(listOf<Any>("purchase-1"), cached)

        BillingClasses.loader = loader
        InAppPurchaseTracker.logPurchasesIfEnabled(context)
        assertEquals(listOf<Any>("purchase-1"), BillingUtils.sent)
        assertEquals(listOf<Any>(), cached)

        cached += "purchase-2"
        CrashGuard.handleError(IllegalStateException(), InAppPurchaseTracker::class.java)
        InAppPurchaseTracker.logPurchasesIfEnabled(context)
        assertEquals(listOf<Any>("purchase-1"), BillingUtils.sent)
        assertEquals(listOf<Any>("purchase-2"), cached)
    }
}
