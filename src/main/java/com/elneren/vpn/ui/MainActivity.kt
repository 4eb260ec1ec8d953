/*
 * Runs the main VPN screen: it shows the chosen server, starts and stops the tunnel, and reflects
 * progress in the connect button, the status text and an elapsed-time counter. A connect first
 * pings the selected node. If the reply is bad or there is no node, it falls back to measuring
 * speeds of nodes in the same country before asking VpnHelper to start. The service reports back
 * through onStateChanged, and the timing and disconnecting flags decide whether a report means a
 * finished connect, a finished disconnect or a dropped link. While a step is pending, the toolbar,
 * connect button and server row are made unclickable, and the end paths turn them back on.
 */
package com.elneren.vpn.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import com.alibaba.fastjson.JSONObject
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.elneren.httplibrary.BnVpnService
import com.elneren.httplibrary.entity.NodeEntity
import com.elneren.vpn.BaseActivity
import com.elneren.vpn.R
import com.elneren.vpn.databinding.ActivityMainBinding
import com.elneren.vpn.util.getServersSpeed
import callback.ConnectCallback
import callback.enqueue
import helper.ConnectFailureDialog
import helper.NodeShareHelper
import helper.ServerListNavigator
import helper.VpnConnector
import app.ads.NativeClickChecker
import app.core.AppUtils
import app.core.CountryFlagResolver
import app.core.NodeLatencyTester
import app.core.PrefsHelper
import app.core.ServerNodeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.vpn.VpnHelper
import com.google.android.gms.ads.nativead.NativeAd

class MainActivity : BaseActivity(), BnVpnService.OnStateChangeListener {

    private lateinit var binding: ActivityMainBinding
    private val analytics by lazy { FirebaseAnalytics.getInstance(this) }

    /**
     * Set just before startVpn is requested and cleared once the service reports up, so only an up
     * report that follows a connect attempt counts as success. It is also cleared when VPN
     * permission is denied.
     */
    private var timing = false
    /**
     * True from a user disconnect until the service reports down, so that down report is treated
     * as a normal disconnect rather than a failure.
     */
    private var disconnecting = false
    private var selectedNode: NodeEntity? = null
    /**
     * The node actually handed to the VPN, which can differ from selectedNode when a retry picked
     * a faster node from the same country.
     */
    private var connectedNode: NodeEntity? = null
    /**
     * Both jobs run on their own CoroutineScope rather than the activity lifecycle, so they are
     * kept here to be cancelled in onDestroy.
     */
    private var timerJob: Job? = null
    private var retryJob: Job? = null

    override fun onStateChanged(action: String?, state: Boolean) {
        onConnectionChanged(action, state)
    }

    override fun onTrafficChanged(upload: Long, download: Long) {
    }

    override fun onMessage(action: String?) {
    }

    override fun getContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        binding.mainBinding.toolbar.setOnMenuItemClickListener { onToolbarMenuItem(it) }
        binding.navigationView.itemIconTintList = null
        binding.navigationView.setNavigationItemSelectedListener { onNavigationItemSelected(it) }
        binding.mainBinding.connectButton.setOnClickListener { onConnectClick(it) }
        binding.mainBinding.serverLayout.setOnClickListener { onServerListClick(it) }
        setupDrawer()
        return binding.root
    }

    private fun setupDrawer() {
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerContent, binding.mainBinding.toolbar,
            R.string.nav_open, R.string.app_name
        )
        binding.drawerContent.addDrawerListener(toggle)
        toggle.isDrawerIndicatorEnabled = false
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu_drawer)
        toggle.setToolbarNavigationClickListener { onNavigationClick(it) }
        toggle.syncState()
    }

    override fun initViews() {
        BnVpnService.addListener(this)
        showNode(ServerNodeManager.getLastNode())
        // Restores the button from the service's current state: 1 draws the connected look and
        // starts the timer, -1 draws the idle look.
        updateConnectionState(if (BnVpnService.isConnected) 1 else -1)
    }

    override fun onResume() {
        super.onResume()
        // A native ad is shown only when the cache holds one for P10 and the ad config has a P10
        // position; the interstitial preload runs either way.
        val nativeAd = AdMobUtils.nativeCache?.fetchFromCache("P10")
        if (nativeAd != null) AdMobUtils.adConfig?.getAdPosition("P10")?.let { showNativeAd(it, nativeAd) }
        AdMobUtils.instance?.loadInterstitialAd("P10")
    }

    override fun onDestroy() {
        // Cancelling the jobs keeps them from writing to views after destroy, and removing the
        // listener stops service callbacks into this activity.
        timerJob?.cancel()
        retryJob?.cancel()
        binding.mainBinding.nativeAdView.destroyAd()
        BnVpnService.removeListener(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the request code passed to startVpn; RESULT_OK means the user granted VPN
        // permission.
        if (10001 == requestCode) {
            // On denial, timing is cleared so a later up report is not mistaken for this attempt,
            // the controls are re-enabled and the UI returns to idle.
            if (resultCode == Activity.RESULT_OK) VpnHelper.getInstance().connectWith(connectedNode)
            else { timing = false; setButtonsClickable(true); updateConnectionState() }
        }
    }

    /**
     * Any menu item triggers sharing of the selected node; the item itself is not inspected.
     */
    private fun onToolbarMenuItem(item: MenuItem): Boolean {
        AdMobUtils.instance?.loadInterstitial("P3")
        AdMobUtils.instance?.loadInterstitialAd("P6")
        NodeShareHelper.share(this, selectedNode)
        return true
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rate -> AppUtils.rateApp(this)
            R.id.share -> AppUtils.shareApp(this)
        }
        return true
    }

    private fun onNavigationClick(view: View) {
        if (binding.drawerContent.isOpen) binding.drawerContent.close()
        else binding.drawerContent.open()
    }

    private fun showNativeAd(model: AdPositionModel, nativeAd: NativeAd) {
        binding.mainBinding.nativeAdView.setEnabledClick(NativeClickChecker.isNativeClickEnabled(model))
        binding.mainBinding.nativeAdView.visibility = View.VISIBLE
        binding.mainBinding.nativeAdView.setNativeAd(nativeAd)
    }

    private fun onConnectClick(view: View) {
        if (BnVpnService.isConnected) {
            FirebaseAnalytics.getInstance(this).logEvent("click_disconnect", null)
            disconnect()
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("click_connect", null)
            connect()
        }
    }

    private fun onServerListClick(view: View) {
        ServerListNavigator.open(this, selectedNode, serverLauncher)
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; a cancelled pick keeps the current node.
     */
    private val serverLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            showNode(it.data?.getSerializableExtra("select") as NodeEntity?)
        }
    }

    private fun connect() {
        setButtonsClickable(false)
        updateConnectionState(0)
        // A China region ends the attempt at once with the blocked flag set, which is passed on to
        // the failure dialog.
        if (AppUtils.isChinaRegion(this)) {
            connectFailed(true)
            return
        }
        // With no selected node, the code goes straight to retryConnect with reason "auto", which
        // then picks among US nodes.
        selectedNode?.let { node ->
            val call = NodeLatencyTester.getInstance()?.pingNode(node)
            if (call != null) {
                call.enqueue(object : ConnectCallback {
                    override fun onError(jsonObject: JSONObject?) = retryConnect("error")

                    override fun onSuccess(jsonObject: JSONObject) {
                        if (!isFinishing && !isDestroyed) {
                            // A ttl above zero is taken as the node answering; zero or less, like
                            // an error, falls back to retryConnect. If the activity is finishing,
                            // only an event is logged.
                            if (jsonObject.getInteger("ttl").toInt() > 0) {
                                timing = true
                                connectedNode = selectedNode
                                analytics.logEvent("connect_ttl_success", null)
                                VpnHelper.getInstance().startVpn(this@MainActivity, connectedNode, 10001)
                            } else retryConnect("ttl")
                        } else analytics.logEvent("connect_finish", null)
                    }
                })
            } else {
                // No ping call means no retry either; the failure path runs directly.
                connectFailed()
            }
        } ?: run { retryConnect("auto") }
    }

    private fun retryConnect(reason: String) {
        analytics.logEvent("connect_retry") { param("retry_params", reason) }
        // Nodes are looked up by the selected node's country code, or by "US" when nothing is
        // selected.
        val nodes = ServerNodeManager.getNodesByKey(selectedNode?.countryCode ?: "US")
        // The block below runs only when no node list was found, since launch returns a Job.
        // Otherwise the IO job measures speeds and either starts the VPN with the first element of
        // the result or reports failure on the main thread.
        if (nodes == null || CoroutineScope(Dispatchers.IO).launch {
                getServersSpeed(nodes)?.let { speed ->
                    connectedNode = speed.first
                    withContext(Dispatchers.Main) {
                        analytics.logEvent("connect_retry_success", null)
                        timing = true
                        VpnHelper.getInstance().startVpn(this@MainActivity, connectedNode, 10001)
                    }
                } ?: withContext(Dispatchers.Main) {
                    analytics.logEvent("connect_retry_error", null)
                    connectFailed()
                }
            }.also { retryJob = it } == null
        ) {
            analytics.logEvent("connect_retry_error", null)
            connectFailed()
        }
    }

    // 失败回调 -> 展示插屏(P7) + 失败弹窗
    private fun connectFailed(isChinaBlocked: Boolean = false) {
        analytics.logEvent("connect_error", Bundle().apply { putString("country", selectedNode?.countryCode) })
        AdMobUtils.instance?.loadInterstitialAd("P8")
        // The reset, stopVpn and the dialog run in showAd's callback, so they follow the P7 ad
        // step rather than happening at once.
        showAd("P7") {
            setButtonsClickable(true)
            updateConnectionState()
            VpnHelper.getInstance().stopVpn()
            ConnectFailureDialog.show(this, isChinaBlocked)
        }
    }

    // 成功回调
    private fun onConnectSuccess() {
        analytics.logEvent("connect_success", Bundle().apply { putString("country", connectedNode?.countryCode) })
        AdMobUtils.instance?.loadInterstitialAd("P5")
        // The timeout comes from the ad config and may be null. The connected UI and
        // VpnConnector.start run only once the ad step finishes, and had tells whether an ad was
        // shown.
        showAd("P2", timeout = AdMobUtils.adConfig?.loadTimeout) { had ->
            if (had) analytics.logEvent("connect_inte_show", null)
            setButtonsClickable(true)
            updateConnectionState(1)
            VpnConnector.start(this, connectedNode)
        }
    }

    // 断开流程
    private fun disconnect() {
        disconnecting = true
        setButtonsClickable(false)
        AdMobUtils.instance?.loadInterstitialAd("P5")
        updateConnectionState(2)
        // Unlike connect, this uses a fixed 15000 ms timeout. The controls stay disabled and
        // disconnecting stays set until the service reports down.
        showAd("P2", timeout = 15000L) { had ->
            if (had) analytics.logEvent("disconnect_inte_show", null)
            VpnConnector.stop(this, connectedNode, true)
        }
    }

    // 服务端连接状态变化
    private fun onConnectionChanged(action: String?, state: Boolean) {
        // Worked order: connect sets timing, the service reports true, the node and start time are
        // saved, then onConnectSuccess runs. A true with timing false is ignored. A false with
        // disconnecting set ends a user disconnect, and any other false counts as a service error
        // and goes through connectFailed.
        if (state) {
            if (timing) {
                timing = false
                ServerNodeManager.saveLastNode(connectedNode)
                // updateTime reads this timestamp as the start of the elapsed-time counter.
                PrefsHelper.put("online_time", System.currentTimeMillis())
                onConnectSuccess()
            }
        } else if (disconnecting) {
            analytics.logEvent("disconnect_success", null)
            disconnecting = false
            setButtonsClickable(true)
            updateConnectionState()
        } else {
            analytics.logEvent("connect_service_error", null)
            connectFailed()
        }
    }

    /**
     * 0 is connecting, 1 connected and 2 disconnecting. Every other value, including the default
     * -1, stops the timer and shows the idle state.
     */
    private fun updateConnectionState(state: Int = -1) {
        val mb = binding.mainBinding
        when (state) {
            0 -> {
                mb.connectButton.setAnimation("btn_connecting.json"); mb.connectButton.playAnimation()
                mb.statusText.setText(R.string.btn_connecting)
            }
            1 -> {
                updateTime()
                mb.connectButton.setAnimation("btn_connected.json"); mb.connectButton.playAnimation()
                mb.statusText.setText(R.string.btn_disconnect)
            }
            2 -> {
                mb.connectButton.setAnimation("btn_connecting.json"); mb.connectButton.playAnimation()
                mb.statusText.setText(R.string.btn_disconnecting)
            }
            else -> {
                timerJob?.cancel()
                mb.timeText.setText("00:00:00")
                mb.connectButton.setAnimation("btn_notconnected.json"); mb.connectButton.playAnimation()
                mb.statusText.setText(R.string.btn_tap_to_connect)
            }
        }
    }

    private fun updateTime() {
        // Each tick waits one second, then on the main thread reads online_time, defaulting to now
        // so a missing value shows no elapsed time. It formats the span from that start to the
        // current time. The loop ends once the service is no longer connected, and the text is
        // reset.
        timerJob = CoroutineScope(Dispatchers.IO).launch {
            while (BnVpnService.isConnected) {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    val startTime = PrefsHelper.get("online_time", System.currentTimeMillis()) as Long
                    binding.mainBinding.timeText.text = AppUtils.formatDuration(startTime, System.currentTimeMillis())
                }
            }
            if (!BnVpnService.isConnected) {
                withContext(Dispatchers.Main) {
                    binding.mainBinding.timeText.text = "00:00:00"
                }
            }
        }
    }

    /**
     * The selection is saved even when null. Null shows the default flag and the quick-connect
     * label, and a connect then retries among US nodes.
     */
    private fun showNode(node: NodeEntity?) {
        selectedNode = node
        ServerNodeManager.saveSelectedNode(node)
        val mb = binding.mainBinding
        if (node != null) {
            mb.flagImage.setImageResource(CountryFlagResolver.getFlagResId(node.countryCode))
            mb.cityText.text = node.city
        } else {
            mb.flagImage.setImageResource(R.drawable.ic_flag)
            mb.cityText.setText(R.string.quick_connect)
        }
    }

    /**
     * Only clickability changes; the views stay visible and enabled while async work is pending.
     */
    private fun setButtonsClickable(clickable: Boolean) {
        binding.mainBinding.toolbar.isClickable = clickable
        binding.mainBinding.connectButton.isClickable = clickable
        binding.mainBinding.serverLayout.isClickable = clickable
    }
}
