// Stand-in for the azhon AppUpdate library (not served by any registry): its
// com.azhon.appupdate.service.DownloadService. It reuses an apk whose MD5 matches, else runs
// app/download's downloadFlow(), shows the progress as a notification and installs the apk when done.
package com.azhon.appupdate.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import app.download.downloadFlow
import com.azhon.appupdate.manager.DownloadManager
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadService : Service() {

    /** The manager whose update this service downloads. */
    lateinit var manager: DownloadManager

    private var lastPercent = -1

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        manager = DownloadManager.instance ?: run {
            stopSelf()
            return START_NOT_STICKY
        }
        val apk = File(manager.downloadPath, manager.apkName)
        if (apk.exists() && md5(apk).equals(manager.apkMD5, ignoreCase = true)) {
            Log.d(TAG, "apk already downloaded, md5 matches: $apk")
            done(apk)
        } else {
            GlobalScope.launch(Dispatchers.Main) { downloadFlow() }
        }
        return START_NOT_STICKY
    }

    fun start() {
        lastPercent = -1
        notify(manager.apkDescription, 0, 0, true)
    }

    /** [max] bytes in total, [progress] received. */
    fun downloading(max: Int, progress: Int) {
        val percent = if (max > 0) (progress * 100L / max).toInt() else -1
        if (percent != lastPercent) {
            lastPercent = percent
            notify(if (percent < 0) "$progress B" else "$percent%", 100, percent, true)
        }
    }

    fun error(t: Throwable) {
        Log.e(TAG, "download failed", t)
        notify("下载失败: $t", 0, 0, false)
        stopSelf()
    }

    fun cancel() {
        notificationManager().cancel(NOTIFY_ID)
        stopSelf()
    }

    /** Opens the package installer on [apk]. */
    fun done(apk: File) {
        notify("下载完成", 0, 0, false)
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(this, "$packageName.fileProvider", apk)
        } else {
            Uri.fromFile(apk)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
        stopSelf()
    }

    private fun notify(text: String, max: Int, progress: Int, ongoing: Boolean) {
        val notifications = notificationManager()
        if (Build.VERSION.SDK_INT >= 26) {
            notifications.createNotificationChannel(
                NotificationChannel(CHANNEL, "AppUpdate", NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(manager.smallIcon)
            .setContentTitle("${manager.apkVersionName} (${manager.apkSize})")
            .setContentText(text)
            .setProgress(max, maxOf(progress, 0), progress < 0)
            .setOngoing(ongoing)
            .build()
        notifications.notify(NOTIFY_ID, notification)
    }

    private fun notificationManager() = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val len = input.read(buffer)
                if (len == -1) break
                digest.update(buffer, 0, len)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    companion object {
        private const val TAG = "AppUpdate"
        private const val CHANNEL = "appUpdate"
        private const val NOTIFY_ID = 1011
    }
}
