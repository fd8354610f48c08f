// Stand-in for the azhon AppUpdate library (not served by any registry): its
// com.azhon.appupdate.manager.DownloadManager and Builder, with the members that
// app/ui/global/UpdateCheck.kt uses.
package com.azhon.appupdate.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.azhon.appupdate.service.DownloadService

/** The update manager: one instance ([instance]) holding one update's values. */
class DownloadManager(builder: Builder) {

    val application: Application = builder.application
    val apkUrl: String = builder.apkUrl
    val apkName: String = builder.apkName
    val apkVersionCode: Int = builder.apkVersionCode
    val apkVersionName: String = builder.apkVersionName
    val smallIcon: Int = builder.smallIcon
    val apkDescription: String = builder.apkDescription
    val apkSize: String = builder.apkSize
    val apkMD5: String = builder.apkMD5
    val forcedUpgrade: Boolean = builder.forcedUpgrade
    val downloadPath: String = (application.externalCacheDir ?: application.cacheDir).path

    /** The HTTP downloader; `release()` stops it. */
    var httpManager: HttpDownloadManager? = HttpDownloadManager(downloadPath)

    /** This app adds none. */
    val onDownloadListeners: MutableList<Any> = ArrayList()

    /** Starts DownloadService when [apkVersionCode] is newer than the installed one. */
    fun download() {
        require(apkUrl.isNotEmpty() && apkName.endsWith(".apk")) { "apkUrl must be set and apkName end with .apk" }
        val installed = PackageInfoCompat.getLongVersionCode(
            application.packageManager.getPackageInfo(application.packageName, 0))
        if (apkVersionCode > installed) {
            application.startService(Intent(application, DownloadService::class.java))
        } else {
            Log.d("AppUpdate", "already the newest version: $apkVersionCode <= $installed")
        }
    }

    class Builder(activity: Activity) {
        val application: Application = activity.application
        var apkUrl = ""
        var apkName = ""
        var apkVersionCode = Int.MIN_VALUE
        var apkVersionName = ""
        var smallIcon = -1
        var apkDescription = ""
        var apkSize = ""
        var apkMD5 = ""
        var forcedUpgrade = false
    }

    companion object {
        /** The single instance; the caller releases it before replacing it. */
        var instance: DownloadManager? = null
    }
}
