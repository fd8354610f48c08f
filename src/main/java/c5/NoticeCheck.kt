package c5

import android.app.Activity
import android.provider.Settings

/**
 * Whether the notice overlay may be shown now, without asking for the overlay permission first.
 */
object NoticeCheck {
    /**
     * Needs API 23 or higher, where Settings.canDrawOverlays was added.
     */
    fun canShowDirectly(activity: Activity): Boolean = Settings.canDrawOverlays(activity)
}
