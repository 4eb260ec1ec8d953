/*
 * Shows an error screen that closes on toolbar navigation or a tap on the message, and whose title
 * becomes the access-denied text when the "isCn" extra is true. After the views are set up, a
 * background coroutine checks once a second, on the main thread, for a cached native ad and an ad
 * position model for "P8". Once it finds both, it binds them into the template view and stops.
 * onDestroy cancels that loop before it destroys the ad view.
 */
package com.elneren.vpn.ui

import android.view.View
import app.ads.NativeClickChecker
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.R
import com.elneren.vpn.databinding.ActivityErrorBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.gms.ads.nativead.NativeAd

class ErrorActivity : BaseActivity() {
    /**
     * Assigned only in getContentView, and initViews and onDestroy read it, so getContentView must
     * run before either of them.
     */
    lateinit var _binding: ActivityErrorBinding
    var job: Job? = null

    override fun getContentView(): View {
        val binding = ActivityErrorBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.messageText.setOnClickListener { finish() }
        _binding = binding
        return binding.root
    }

    override fun initViews() {
        if (intent.getBooleanExtra("isCn", false)) {
            _binding.titleText.setText(R.string.access_denied)
        }
        // The loop ends only when both the cached ad and its position model are present. Until the
        // job is cancelled, a miss of either one means another try 1000 ms later.
        job = CoroutineScope(Dispatchers.IO).launch {
            // 轮询原生广告展示
            var load = true
            while (load) {
                // Binding touches views, so each check hops from the IO dispatcher to Main.
                withContext(Dispatchers.Main) {
                    AdMobUtils.instance?.nativeCache?.fetchFromCache("P8")
                        ?.let { nativeAd ->
                            AdMobUtils.instance?.adConfig?.getAdPosition("P8")
                                ?.let { model ->
                                    bindNativeAd(model, nativeAd)
                                    load = false
                                }
                        }
                }
                // Because delay is cancellable, job.cancel() in onDestroy stops the loop at this
                // point.
                delay(1000L)
            }
        }
    }

    /** @param nativeAd 要展示的广告 */
    fun bindNativeAd(model: AdPositionModel, nativeAd: NativeAd) {
        // Whether the ad's template takes clicks depends on the "P8" position model.
        _binding.templateView.setEnabledClick(NativeClickChecker.isNativeClickEnabled(model))
        _binding.templateView.setVisibility(View.VISIBLE)
        _binding.templateView.setNativeAd(nativeAd)
    }

    override fun onDestroy() {
        // Cancelling first keeps the loop from binding an ad into a view that is being destroyed.
        job?.cancel()
        _binding.templateView.destroyAd()
        super.onDestroy()
    }

}
