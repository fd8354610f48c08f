// Stand-in for the azhon AppUpdate library (not served by any registry): its
// com.azhon.appupdate.manager.DownloadManager and Builder, under the obfuscated names (r1.a_2,
// r1.a_2.b_2 and their one-letter members) that app/ui/global/UpdateCheck.kt uses.
package r1

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.azhon.appupdate.manager.HttpDownloadManager
import com.azhon.appupdate.service.DownloadService

/** The update manager: one instance ([B]) holding one update's values. */
class a_2(builder: b_2) {

    val application: Application = builder.a

    /** apkUrl */
    val h: String = builder.c

    /** apkName */
    val i: String = builder.d

    val apkVersionCode: Int = builder.e
    val apkVersionName: String = builder.f
    val smallIcon: Int = builder.h
    val apkDescription: String = builder.i
    val apkSize: String = builder.j
    val apkMD5: String = builder.k
    val forcedUpgrade: Boolean = builder.p
    val downloadPath: String = (application.externalCacheDir ?: application.cacheDir).path

    /** httpManager: the HTTP downloader; `s()` releases it. */
    var p: HttpDownloadManager? = HttpDownloadManager(downloadPath)

    /** onDownloadListeners (this app adds none). */
    val q: MutableList<Any> = ArrayList()

    /** download(): starts DownloadService when [apkVersionCode] is newer than the installed one. */
    fun a() {
        require(h.isNotEmpty() && i.endsWith(".apk")) { "apkUrl must be set and apkName end with .apk" }
        val installed = PackageInfoCompat.getLongVersionCode(
            application.packageManager.getPackageInfo(application.packageName, 0))
        if (apkVersionCode > installed) {
            application.startService(Intent(application, DownloadService::class.java))
        } else {
            Log.d("AppUpdate", "already the newest version: $apkVersionCode <= $installed")
        }
    }

    /** Builder: apkUrl c, apkName d, apkVersionCode e, apkVersionName f, smallIcon h,
     *  apkDescription i, apkSize j, apkMD5 k, forcedUpgrade p. */
    class b_2(activity: Activity) {
        val a: Application = activity.application
        var c = ""
        var d = ""
        var e = Int.MIN_VALUE
        var f = ""
        var h = -1
        var i = ""
        var j = ""
        var k = ""
        var p = false
    }

    companion object {
        /** The single instance; the caller releases it before replacing it. */
        var B: a_2? = null
    }
}
