// Stand-in for the azhon AppUpdate library (not served by any registry): its download states,
// com.azhon.appupdate.base.bean.DownloadStatus.
package com.azhon.appupdate.base.bean

import java.io.File

sealed class DownloadStatus {

    object Start : DownloadStatus()

    /** [max] = total bytes, [progress] = bytes received so far. */
    class Downloading(val max: Int, val progress: Int) : DownloadStatus()

    class Error(val e: Throwable) : DownloadStatus()

    object Cancel : DownloadStatus()

    class Done(val apk: File) : DownloadStatus()
}
