package com.elneren.vpn

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdShowListener
import app.ads2.InterLoadListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.ad.AdMobUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getContentView(): View?
    abstract fun initViews()
    /**
     * Empty hook that runs before the content view is built; override it for work the view depends
     * on.
     */
    open fun onPrepare() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepare()
        val contentView = getContentView()
        setContentView(contentView)
        initViews()
    }

    /**
     * The SDK callbacks below check the timeout job's state to tell whether the timeout has
     * already reported to listener.
     */
    fun loadInteAd(adId: String, timeout: Long?, listener: InterLoadListener) {
        // Reports a failed load if no ad arrives before the timeout
        val job = CoroutineScope(Dispatchers.Main).launch {
            // The wait falls back to the config's requestTimeout, then to 5000 ms when both are
            // null.
            val millis = timeout
                ?: AdMobUtils.adConfig?.requestTimeout
                ?: 5000L
            delay(millis)
            if (!this@BaseActivity.isFinishing)
                listener.onAdFailedToLoad(null)
        }
        job.start()
        AdMobUtils.instance?.loadInterstitialAd(
            adId, listener = object : InterLoadListener {
                override fun onAdFailedToLoad(error: AdError?) {

                    // A failure that comes after the timeout has already reported is dropped here.
                    if (!job.isCompleted) {
                        job.cancel()
                        listener.onAdFailedToLoad(error)
                    }
                }

                override fun onInterstitialLoaded(ad: InterstitialAd) {
                    // Ads that arrive after the timeout are kept for later use
                    if (job.isCompleted || isFinishing) {
                        AdMobUtils.interstitialCache?.addToCache(adId, ad)
                        return
                    }
                    // Cancelling interrupts the pending delay, so the timeout cannot also report a
                    // failure.
                    job.cancel()
                    listener.onInterstitialLoaded(ad)
                }
            })
    }

    /**
     * toDo gets true after a shown ad closes, and false whenever no ad is shown.
     */
    fun showAd(ap: String, loadingDialog: View? = null, timeout : Long? = null, toDo: (positive: Boolean) -> Unit) {
        // Set only when the config knows the position; it decides whether the fallback at the end
        // reports false.
        var isDone = false
        val cfg = AdMobUtils.adConfig
        cfg?.getAdPosition(ap)?.let {
            if(it.probability > 0) {
                // A cache hit is shown at once without the loading view. loadInteAd files late ads
                // under the same key ap, so an ad that missed one call's timeout can serve a later
                // call here.
                AdMobUtils.interstitialCache?.fetchFromCache(ap)?.let {
                    AdMobUtils.instance?.showInterstitial(ap, this, it, object : AdShowListener() {
                        override fun onAdClosed() {
                            toDo.invoke(true)
                        }
                    })
                } ?: kotlin.run {
                    loadingDialog?.visibility = View.VISIBLE
                    loadInteAd(ap, timeout, object : InterLoadListener {
                        override fun onAdFailedToLoad(error: AdError?) {
                            loadingDialog?.visibility = View.GONE
                            toDo.invoke(false)
                        }

                        override fun onInterstitialLoaded(ad: InterstitialAd) {
                            loadingDialog?.visibility = View.GONE
                            AdMobUtils.instance?.showInterstitial(ap, this@BaseActivity, ad, object : AdShowListener() {
                                override fun onAdClosed() {
                                    toDo.invoke(true)
                                }
                            })
                        }
                    })
                }
            } else
                toDo.invoke(false)
            isDone = true
        }
        // Reached with isDone still false when there is no config or no entry for ap.
        if(!isDone)
            toDo.invoke(false)
    }

}
