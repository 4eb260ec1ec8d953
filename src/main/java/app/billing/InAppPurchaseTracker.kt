/*
 * Sends cached in-app purchase events when purchase logging is enabled. logPurchasesIfEnabled
 * checks that the billing Purchase class can be found and that a logger exists. It then passes
 * sendCachedEvents to either the logger's sendBatchAsync or sendBatch, depending on
 * BillingUtils.isSupported. Every method returns early when CrashGuard reports it disabled, and
 * hands any Throwable to CrashGuard.handleError instead of rethrowing.
 */
package app.billing

import android.content.Context
import androidx.annotation.RestrictTo
import b1.CrashGuard
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object InAppPurchaseTracker {

    @JvmStatic
    fun logPurchasesIfEnabled(context: Context) {
        if (CrashGuard.isDisabled(InAppPurchaseTracker::class.java)) {
            return
        }

        try {
            // A null result ends the call without logging anything.
            BillingClasses.findClass("com.android.billingclient.api.Purchase") ?: return
            val logger = PurchaseLogger.store.getLogger(context) ?: return
            if (PurchaseLogger.store.enabled().get()) {
                if (BillingUtils.isSupported()) {
                    // Both branches end in sendCachedEvents; they differ only in which logger
                    // batch method receives the lambda.
                    logger.sendBatchAsync("inapp") { sendInAppPurchasesCached() }
                } else {
                    logger.sendBatch("inapp") { sendInAppPurchasesUncached() }
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleError(t, InAppPurchaseTracker::class.java)
        }
    }

        private fun sendInAppPurchasesCached() {
            if (CrashGuard.isDisabled(InAppPurchaseTracker::class.java)) {
                return
            }

            try {
                sendCachedEvents()
            } catch (t: Throwable) {
                CrashGuard.handleError(t, InAppPurchaseTracker::class.java)
            }
        }


        private fun sendInAppPurchasesUncached() {
            if (CrashGuard.isDisabled(InAppPurchaseTracker::class.java)) {
                return
            }

            try {
                sendCachedEvents()
            } catch (t: Throwable) {
                CrashGuard.handleError(t, InAppPurchaseTracker::class.java)
            }
        }

        private fun sendCachedEvents() {
            if (CrashGuard.isDisabled(this)) {
                return
            }

            try {
                val store = PurchaseLogger.store
                BillingUtils.sendEvents(store.cachedEvents(), store.appId())
                // Clearing runs only after sendEvents returns normally, so if sending throws, the
                // events stay cached for a later call.
                store.cachedEvents().clear()
            } catch (t: Throwable) {
                CrashGuard.handleError(t, this)
            }
        }


}
