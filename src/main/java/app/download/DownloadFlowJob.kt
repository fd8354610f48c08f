package app.download

import com.azhon.appupdate.service.DownloadService

// Forwards every state emitted by the manager's downloader to this service
suspend fun DownloadService.downloadFlow() {
    // Suspends until the downloader's flow completes; throws if the manager or its downloader is
    // null.
    e.p!!.i(e.h, e.i).collect(DownloadStateHandler(this))
}
