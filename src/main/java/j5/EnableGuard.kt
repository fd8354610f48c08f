package j5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The overlay ("draw over other apps") permission: its check, its settings screen and the callback
 * that gets the outcome.
 */
class EnableGuard(val enableCallBack: EnableCallback) {
    /**
     * Settings.canDrawOverlays exists from API 23.
     */
    fun isEnabled(activity: Activity): Boolean = Settings.canDrawOverlays(activity)

    /**
     * The "package:" URI opens the setting for this app only.
     */
    fun createIntent(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))

    fun onResult(activity: Activity) {
        // The result code is not used. The permission is checked again instead.
        if (isEnabled(activity)) enableCallBack.showNotice() else enableCallBack.skipNotice()
    }
}
