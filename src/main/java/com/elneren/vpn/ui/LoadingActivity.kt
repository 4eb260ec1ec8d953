/*
 * A splash screen that fades in a message and then shows an ad for position "P1", or simply
 * closes. initViews picks the path. If the interstitial or open-ad cache holds a valid ad, the
 * fade lasts 3000 ms and its end listener shows that ad, finishing when the ad closes or when
 * nothing is shown. Otherwise the fade only decorates while loadOpenAd or loadAd races a
 * main-thread timer against the ad load. Each load callback checks and cancels the shared timer
 * Job. The passed action runs when the ad closes, the load fails or the timer expires.
 */
package com.elneren.vpn.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.google.ad.AdMobUtils
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.databinding.ActivityLoadingBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.ads2.AdLoadListener
import app.ads2.InterLoadListener
import app.ads2.AdShowListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingActivity : BaseActivity() {

    /**
     * Assigned in getContentView and read by initViews for the fade target.
     */
    lateinit var binding: ActivityLoadingBinding

    /**
     * Closes the loading screen once the shown open ad is dismissed.
     */
    private class OpenAdFinishCallback(private val activity: LoadingActivity) : AdShowListener() {
        override fun onAdClosed() {
            activity.finish()
        }

    }

    private class InterstitialFinishCallback(private val activity: LoadingActivity) :
        AdShowListener() {
        override fun onAdClosed() {
            activity.finish()
        }
    }

    /**
     * Runs when the 3000 ms fade ends on the cached-interstitial path. showing is true only if an
     * ad was fetched and the show call returned non-null; otherwise the screen closes at once.
     */
    val interEndAction: (Animator) -> Unit = { _: Animator ->
        val showing = AdMobUtils.interstitialCache?.fetchFromCache("P1")?.let { ad ->
            AdMobUtils.instance?.showInterstitial("P1", this, ad, InterstitialFinishCallback(this))
        } != null
        if (!showing) finish()
    }
    /**
     * Same as interEndAction, but for the open-ad cache.
     */
    val openEndAction: (Animator) -> Unit = { _: Animator ->

        val showing = AdMobUtils.openAdCache?.fetchFromCache("P1")?.let { ad ->
            AdMobUtils.instance?.showOpenAd("P1", this, ad, OpenAdFinishCallback(this))
        } != null
        if (!showing) finish()
    }


    override fun getContentView(): View {
        binding = ActivityLoadingBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun initViews() {

        val adMobUtils = AdMobUtils.instance
        // Without the utils singleton or a configured "P1" position there is nothing to show, so
        // the screen closes before any animation starts.
        if (adMobUtils == null) {
            finish()
            return
        }
        val pos = adMobUtils.adConfig.getAdPosition("P1")
        if (pos == null) {
            finish()
            return
        }

        var duration = 3000L

        // Null on the load path, so the fade ending does nothing and only the load callbacks or
        // timer close the screen.
        val end: ((Animator) -> Unit)?
        if (adMobUtils.interstitialCache.hasValidCache()) {
            end = interEndAction
        } else if (adMobUtils.openAdCache.hasValidCache()) {
            end = openEndAction
        } else {
            // Example: a requestTimeout of 4000 makes the fade take 4000 ms instead of 3000.
            duration = adMobUtils.adConfig.requestTimeout
            // A pid of "P_Open" loads an open ad; any other pid loads an interstitial.
            if (pos.pid == "P_Open") {
                loadOpenAd("P1") {
                    finish()
                }
            } else {
                loadAd("P1") {
                    finish()
                }
            }
            end = null
        }

        val animator = ObjectAnimator.ofFloat(binding.messageText, "alpha", 0F, 1F)
        animator.duration = duration

        if (end != null) {
            val animatorEndListener = AnimatorEndListener(end)
            animator.addListener(animatorEndListener)
        }
        animator.start()

    }

    private class AdLoadCallback(
        private val timeJob: Job,
        private val toDo: () -> Unit,
        private val activity: LoadingActivity,
        private val adPosition: String
    ) : AdLoadListener {

        private class DismissThenRunCallback(private val toDo: () -> Unit) :
            AdShowListener() {
            override fun onAdClosed() {
                toDo()
            }
        }

        override fun onAdFailedToLoad(error: AdError?) {
            // A cancelled timer means a callback already handled this load, so a repeated report
            // is ignored.
            if (timeJob.isCancelled) return
            timeJob.cancel()
            toDo()
        }

        override fun onOpenLoaded(openAd: AppOpenAd) {

            // Store the ad: it is fetched below, or used in the next screen
            AdMobUtils.openAdCache?.addToCache(adPosition, openAd)
            // The ad was cached first, so a load that arrives after the timer was cancelled or
            // while the screen is closing stays available.
            if (timeJob.isCancelled || activity.isFinishing) {
                return
            }

            //Cancel the timer that we set for displaying the ad
            timeJob.cancel()
            val success = AdMobUtils.openAdCache?.fetchFromCache("P1")?.let { ad ->
                AdMobUtils.instance?.showOpenAd("P1", activity, ad, DismissThenRunCallback(toDo))
            } != null
            if (success) return
            toDo()
        }

    }

    /**
     * Adapts a lambda to the four-method listener interface; only the end event triggers it.
     */
    private class AnimatorEndListener(private val action: (Animator) -> Unit) :
        Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            action(animator)
        }

        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * Starts the timeout coroutine before requesting the ad, so the load callback always has a Job
     * to check and cancel.
     */
    fun loadOpenAd(adPosition: String, toDo: () -> Unit) {

        //Create our job and start it
        val timeJob = CoroutineScope(Dispatchers.Main).launch {
            val adConfig = AdMobUtils.adConfig

            //Get the refresh interval, and if it is not available, use 5000 msec
            val timeToWait = adConfig?.requestTimeout ?: 5000L

            //delay the job for the wanted time. It will be paused there without blocking the thread
            delay(timeToWait)

            //If we are still in the activity, then it means that the ad did not have the chance to load
            //so execute whatever instruction passed to this function
            if (!isFinishing) toDo()

        }
        timeJob.start()

        //Attempt to load the ad

        AdMobUtils.instance?.loadOpenAd(
            adPosition,
            listener = AdLoadCallback(timeJob, toDo, this, adPosition)
        )
    }

    // The interstitial twin of loadOpenAd: the same timer, then the loaded ad is shown.
    fun loadAd(adPosition: String, toDo: () -> Unit) {
        val timeJob = CoroutineScope(Dispatchers.Main).launch {
            delay(AdMobUtils.adConfig?.requestTimeout ?: 5000L)
            if (!isFinishing) toDo()
        }
        AdMobUtils.instance?.loadInterstitialAd(adPosition, listener = object : InterLoadListener {
            override fun onAdFailedToLoad(error: AdError?) {
                if (timeJob.isCancelled) return
                timeJob.cancel()
                toDo()
            }

            override fun onInterstitialLoaded(ad: InterstitialAd) {
                // A late ad stays cached for the next screen.
                AdMobUtils.interstitialCache?.addToCache(adPosition, ad)
                // Same guard as the open-ad path: the ad is cached before the check, and the timer
                // is cancelled only when this callback wins.
                if (timeJob.isCancelled || isFinishing) return
                timeJob.cancel()
                AdMobUtils.interstitialCache?.fetchFromCache(adPosition)?.let {
                    AdMobUtils.instance?.showInterstitial(adPosition, this@LoadingActivity, it, object : AdShowListener() {
                        override fun onAdClosed() = toDo()
                    })
                } ?: toDo()
            }
        })
    }

}
