/*
 * Fetches update info on an IO thread and, when it carries a file URL, configures and starts a
 * DownloadManager for it, replacing any earlier shared manager instance. Each path returns the
 * delay before the next check, with one hour as the fallback. Also holds lazily resolved colors
 * and the add-icon drawable.
 */
package app.ui.global

import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.util.Log
import android.widget.Toast
import app.lifecycle.AppManager
import app.repository.UpdateService
import com.azhon.appupdate.manager.DownloadManager
import com.selsanix.launcher.App
import com.selsanix.launcher.R
import com.selsanix.launcher.data.UpdateInfoAM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateCheck {

private val primaryColor by lazy(PrimaryColorProvider)

/**
 * Exposed as the Lazy itself, not a delegated value, so callers read its value and the color
 * resolves on first read.
 */
@JvmField val summaryColor = lazy(SummaryColorProvider)

@JvmField val lazyInstance = lazy { this }

@get:JvmName("addIconDrawable") val addIconDrawable by lazy(AddIconProvider)

@JvmStatic
fun getAddIconDrawable(): Drawable = addIconDrawable

@JvmStatic fun placeholder(): Drawable = addIconDrawable

suspend fun checkUpgrade(): Long{
    try {
        // With no current activity nothing is fetched and 3600000, the same as 60 * 60 * 1000, is
        // returned.
        val activity = AppManager.currentActivity() ?: return 3600000L
        val httpResult = withContext(Dispatchers.IO) {
            UpdateService.FetchUpdateInfoCoroutine()
        }
        // If data holds another type the cast throws, which lands in the catch below and yields
        // the one-hour default.
        val info = httpResult.data as UpdateInfoAM?
        if (info != null) {
            val fileUrl = info.fileUrl
            if (fileUrl.isNullOrEmpty()) {
                // Intervals under 30000 fall back to one hour: 10000 gives 3600000, while 45000 is
                // returned unchanged.
                return if (info.refreshInterval < 30000) {
                    60 * 60 * 1000L
                } else {
                    info.refreshInterval
                }
            }

            val builder = DownloadManager.Builder(activity)
            builder.apkUrl = fileUrl
            // A verCode of 42 gives com.example.launcher_42.apk.
            builder.apkName = "com.example.launcher_" + info.verCode + ".apk"
            builder.smallIcon = R.drawable.ic_launcher
            builder.apkVersionCode = info.verCode
            builder.apkVersionName = info.verName ?: ""
            builder.apkSize = Formatter.formatFileSize(activity, info.size)
            builder.apkDescription = info.message ?: ""
            builder.forcedUpgrade = info.force
            builder.apkMD5 = info.md5 ?: ""

            // Release any previous manager before creating one for this update
            val previous = DownloadManager.instance
            // Releases the old downloader and drops its listeners, then clears the shared instance
            // so the check below builds a fresh manager from this builder.
            if (previous != null) {
                previous.httpManager?.release()
                previous.onDownloadListeners.clear()
                DownloadManager.instance = null
            }
            if (DownloadManager.instance == null) {
                DownloadManager.instance = DownloadManager(builder)
            }

            DownloadManager.instance!!.download()

            return if (info.refreshInterval < 30000) {
                60 * 60 * 1000L
            } else {
                info.refreshInterval
            }
        } else {
            // A null result shows a toast on the main thread and falls through to the one-hour
            // return.
            withContext(Dispatchers.Main) {
                Toast.makeText(App.context, "检查更新失败:未获取到信息", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Throwable) {
        // Any throwable from the fetch or setup is logged and toasted, then the method returns one
        // hour.
        Log.e("Home", "checkUpgrade: 检查更新失败 $e")
        withContext(Dispatchers.Main) {
                Toast.makeText(App.context, "检查更新失败:$e", Toast.LENGTH_SHORT).show()
        }
    }
    return 60 * 60 * 1000L
}
}
