/*
 * Draws whether a native ad click is enabled at the placement's rate for the current VPN state, or
 * returns false without AdMobUtils or its ad config.
 */
package app.ads

import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.elneren.httplibrary.BnVpnService

object NativeClickChecker {

    @JvmStatic
    fun isNativeClickEnabled(ap: AdPositionModel): Boolean {

        val utils = AdMobUtils.instance ?: return false

        val rate = if (BnVpnService.connectedNode == null) {
            ap.enabledNativeClick
        } else {
            ap.connectNativeClick
        }

        val adConfig = utils.adConfig ?: return false

        return adConfig.isRateAllowed(rate)
    }

}
