package com.elneren.vpn.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.elneren.vpn.ui.LoadingActivity

/**
 * Shows the splash with the "P1" ad each time the app comes to the foreground, i.e. when the count
 * of started activities goes from 0 to 1.
 */
class AppOpenManager(app: Application) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && activity !is LoadingActivity) {
            activity.startActivity(Intent(activity, LoadingActivity::class.java))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
