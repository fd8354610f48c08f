package app.download

import com.azhon.appupdate.service.DownloadService

// Forwards every state emitted by the manager's downloader to this service
suspend fun DownloadService.downloadFlow() {
    // Suspends until the downloader's flow completes; throws if the manager or its downloader is
    // null.
    manager.httpManager!!.download(manager.apkUrl, manager.apkName).collect(DownloadStateHandler(this))
}
