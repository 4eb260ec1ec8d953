/*
 * Shows the device's apparent location on a Google map and in text fields, next to a native ad.
 * getContentView builds the layout and asks for the map asynchronously. When the map is ready,
 * onMapReady starts an IP lookup, and its result moves the camera, drops a marker and fills the
 * labels. Separately, initViews polls once a second for the cached native ad of slot "P6". The
 * MapView must get every activity lifecycle callback, so each override forwards to it, and leaving
 * the screen goes through an interstitial first.
 */
package com.elneren.vpn.ui

import android.os.Bundle
import android.view.View
import app.ads.NativeClickChecker.isNativeClickEnabled
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.R
import com.elneren.vpn.bean.IpInfoBean
import com.elneren.vpn.databinding.ActivityLocationBinding
import app.core.AppUtils.roundTo2Decimals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.gms.ads.nativead.NativeAd
import service.AdRevenueLogger

class LocationActivity : BaseActivity() {

    /**
     * Set only in getContentView; each override below touches it, so it must be inflated before
     * any of them runs or lateinit access throws.
     */
    private lateinit var _binding: ActivityLocationBinding
    /**
     * Stays null until getMapAsync calls back, which is why showLocation uses safe calls on it.
     */
    private var map: GoogleMap? = null
    private var dataJob: Job? = null

    override fun getContentView(): View {
        _binding = ActivityLocationBinding.inflate(layoutInflater)
        setSupportActionBar(_binding.toolbar)
        _binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        _binding.mapView.getMapAsync { onMapReady(it) }
        return _binding.root
    }

    override fun initViews() {
        // The loop ends only when both the cached ad and its position config exist, so a missing
        // position config keeps polling. Otherwise only the cancel in onDestroy stops it.
        dataJob = CoroutineScope(Dispatchers.IO).launch {
            // Poll every second until the native ad for this screen is shown
            var load = true
            while (load) {
                // The cache check and view updates run on Main; the wait between checks stays on
                // IO.
                withContext(Dispatchers.Main) {
                    val nativeAd = AdMobUtils.instance?.nativeCache?.fetchFromCache("P6")
                    if (nativeAd != null) {
                        AdMobUtils.instance?.adConfig?.getAdPosition("P6")?.let { position ->
                            showNativeAd(position, nativeAd)
                            load = false
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    override fun finish() {
        // super.finish runs only from the callback given to showAd, so toolbar back also waits for
        // the "P3" ad flow with the loading overlay shown.
        showAd("P3", _binding.loadingBinding.root) {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapView.onCreate must follow super.onCreate, because the binding it lives in has to
        // exist first.
        _binding.mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Map teardown, poll cancellation and ad destruction all happen before super.onDestroy,
        // while the views are still alive.
        _binding.mapView.onDestroy()
        dataJob?.cancel()
        _binding.templateView.destroyAd()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding.mapView.onLowMemory()
    }

    override fun onPause() {
        _binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        _binding.mapView.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding.mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        _binding.mapView.onStart()
        super.onStart()
    }

    override fun onStop() {
        _binding.mapView.onStop()
        super.onStop()
    }


    /**
     * The map is stored before loadIpInfo so the result handlers can place the marker. The zoom
     * floor of 10 keeps the camera at city level.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.setMinZoomPreference(10f)
        map = googleMap
        loadIpInfo()
    }

    // ===== IP & Location =====
    private fun loadIpInfo() {
        AdRevenueLogger.fetchIpInfo()
            .onSuccess { ipInfo -> onIpLoaded(ipInfo) }
            .onError { ex -> onIpError(ex) }
    }

    private fun onIpLoaded(ipInfo: IpInfoBean?) {
        // A null result leaves the map and labels unchanged.
        ipInfo?.let {
            showLocation(
                it.latitude.toDouble(),
                it.longitude.toDouble(),
                it.countryCode,
                it.countryName,
                it.cityName
            )
        }
    }

    private fun onIpError(ex: Exception) {
        ex.toString()
    }

    private fun showLocation(
        lat: Double,
        lng: Double,
        code: String,
        country: String,
        city: String?,
    ) {
        // The same rounded coordinates go to the camera, the marker and the text8/text9 labels, so
        // all three agree.
        val location = LatLng(roundTo2Decimals(lat), roundTo2Decimals(lng))
        map?.moveCamera(CameraUpdateFactory.newLatLng(location))
        // Drawable resource of the marker icon
        val markerOpt = MarkerOptions()
            .position(location)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker))
        // The marker title is the city, which may be null.
        map?.addMarker(markerOpt)?.title = city

        _binding.text7.text = country
        _binding.text6.text = city
        _binding.text8.text = roundTo2Decimals(lat).toString()
        _binding.text9.text = roundTo2Decimals(lng).toString()
    }

    private fun showNativeAd(adPosition: AdPositionModel, nativeAd: NativeAd) {
        // Whether the ad view reacts to clicks depends on the position config for this slot.
        _binding.templateView.setEnabledClick(isNativeClickEnabled(adPosition))
        _binding.templateView.visibility = View.VISIBLE
        _binding.templateView.setNativeAd(nativeAd)
    }
}
