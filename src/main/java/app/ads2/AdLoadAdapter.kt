/*
 * Native-ad load callbacks where only success is required; the failure and opened callbacks
 * default to doing nothing.
 */
package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.nativead.NativeAd

 abstract class AdLoadAdapter {
    abstract fun onNativeSuccess(ad: NativeAd)

    open fun onAdFailedToLoad(error: AdError?){}
    open fun onAdOpened(){ }

}
