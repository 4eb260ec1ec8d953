package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.nativead.NativeAd as ActivityResultHandle

 /**
  * Only native success is required; the other callbacks default to no-ops.
  */
 abstract class AdLoadAdapter {
    abstract fun onNativeSuccess(ad: ActivityResultHandle)

    open fun onInterstitialSuccess(ad:AdError?){}
    open fun onAdDismissed(){ }

}
