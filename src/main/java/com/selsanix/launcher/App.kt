package com.selsanix.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.lifecycle.AppManager
import com.selsanix.launcher.ui.home.HomeMainActivity

class App : Application() {

    private var setUp = false

    override fun onCreate() {
        super.onCreate()
        // Reading instance before this line throws UninitializedPropertyAccessException.
        instance = this
    }

    /**
     * The one-time set-up, run once the storage permission is granted; later calls do nothing.
     */
    object Setup {
        @JvmStatic
        fun run() {
            if (instance.setUp) return
            instance.setUp = true
            // Activities created before this call are never reported to AppManager's callbacks.
            instance.registerActivityLifecycleCallbacks(AppManager.lifecycleCallbacks)
        }
    }

    companion object {
        lateinit var instance: App

        val context: Context get() = instance

        /**
         * The channel sent as appId; replaced by the content of /sdcard/.mb_app_channel when it exists.
         */
        @JvmField
        var channel: String = "default"

        fun get(): App = instance

        /**
         * Opens the home screen.
         */
        @JvmStatic
        fun launch(activity: Activity) {
            // An activity context is used, so no NEW_TASK flag is needed.
            activity.startActivity(Intent(activity, HomeMainActivity::class.java))
        }
    }
}
