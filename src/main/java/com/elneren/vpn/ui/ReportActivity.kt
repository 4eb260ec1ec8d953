/*
 * Shows a report for the VPN node passed in the intent: its flag, country, coordinates and time
 * online, plus rate and share actions and a native ad. onPrepare reads the extras, getContentView
 * fills the static fields from them, and initViews starts a one-second loop that refreshes the
 * "P5" ad and the duration. The isStop extra freezes the duration and makes onPause stop the VPN.
 * finish shows the "P4" ad before closing.
 */
package com.elneren.vpn.ui

import android.view.View
import app.ads.NativeClickChecker.isNativeClickEnabled
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.databinding.ActivityReportBinding
import app.core.CountryFlagResolver
import app.core.PrefsHelper
import app.core.AppUtils.formatDuration
import app.core.AppUtils.rateApp
import app.core.AppUtils.roundTo2Decimals
import app.core.AppUtils.shareApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.gms.ads.nativead.NativeAd
import app.vpn.VpnHelper

class ReportActivity : BaseActivity() {

    private lateinit var _binding: ActivityReportBinding
    private var node: NodeEntity? = null
    private var stopped: Boolean = false
    private var dataJob: Job? = null

    override fun onPrepare() {
        // If the extra is missing, node is null and the flag, country and coordinate views keep
        // their layout defaults.
        node = intent.getSerializableExtra("select") as NodeEntity?
        stopped = intent.getBooleanExtra("isStop", false)
    }

    override fun getContentView(): View {
        _binding = ActivityReportBinding.inflate(layoutInflater)
        setSupportActionBar(_binding.toolbar)
        _binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        node?.let {
            _binding.imageView.setImageResource(CountryFlagResolver.getFlagResId(it.countryCode))
            _binding.text5.text = it.countryName
            _binding.text8.text = roundTo2Decimals(it.latitude).toString()
            _binding.text9.text = roundTo2Decimals(it.longitude).toString()
        }
        // online_time defaults to the current time. So when the key is absent, start and end are
        // both now and the duration is zero.
        _binding.text6.text = formatDuration(PrefsHelper.get("online_time", System.currentTimeMillis()) as Long, System.currentTimeMillis())
        _binding.dividerTop.setOnClickListener {
            rateApp(this)
        }
        _binding.dividerBottom.setOnClickListener {
            shareApp(this)
        }
        return _binding.root
    }

    override fun initViews() {
        // This loop has no exit of its own; it stops only when onDestroy cancels the job.
        dataJob = CoroutineScope(Dispatchers.IO).launch {
            // Refresh the native ad and the online duration every second
            while (true) {
                withContext(Dispatchers.Main) {
                    // Calls setNativeAd again on every tick for which the cache and position
                    // config both return values.
                    AdMobUtils.nativeCache?.fetchFromCache("P5")?.let { nativeAd ->
                        AdMobUtils.adConfig?.getAdPosition("P5")
                            ?.let { position -> showNativeAd(position, nativeAd) }
                    }
                    // Once stopped, text6 keeps the value set in getContentView, so the time shown
                    // stays frozen.
                    if (!stopped) {
                        _binding.text6.text = formatDuration(
                            PrefsHelper.get("online_time", System.currentTimeMillis()) as Long,
                            System.currentTimeMillis(),
                        )
                    }
                    // The delay runs inside the Main block, and cancellation from onDestroy takes
                    // effect at this suspension point.
                    delay(1000)
                }
            }
        }
    }

    override fun finish() {
        // Like back navigation from the toolbar, closing waits for the "P4" ad flow, and
        // super.finish runs only from its callback.
        showAd("P4", _binding.loadingBinding.root) { super.finish() }
    }

    override fun onDestroy() {
        dataJob?.cancel()
        _binding.templateView.destroyAd()
        super.onDestroy()
    }

    override fun onPause() {
        // Stops the VPN whenever the screen pauses, but only if it was opened with isStop set to
        // true.
        if (stopped) {
            VpnHelper.getInstance().stopVpn()
        }
        super.onPause()
    }

    private fun showNativeAd(adPosition: AdPositionModel, nativeAd: NativeAd) {
        // Click enabling on the ad view follows the position config for "P5".
        _binding.templateView.setEnabledClick(isNativeClickEnabled(adPosition))
        _binding.templateView.visibility = View.VISIBLE
        _binding.templateView.setNativeAd(nativeAd)
    }
}
