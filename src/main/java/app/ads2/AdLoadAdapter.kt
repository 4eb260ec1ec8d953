package app.ads2

import f2.InterstitialAd
import u2.ActivityResultHandle

 /**
  * Only native success is required; the other callbacks default to no-ops.
  */
 abstract class AdLoadAdapter {
    abstract fun onNativeSuccess(ad: ActivityResultHandle)

    open fun onInterstitialSuccess(ad:InterstitialAd){}
    open fun onAdDismissed(){ }

}
