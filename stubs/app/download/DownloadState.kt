// Stand-in for the azhon AppUpdate library (not served by any registry): its download states,
// com.azhon.appupdate.base.bean.DownloadStatus, under the names app/download/*.kt use.
package app.download

import java.io.File

sealed class DownloadState

object Start : DownloadState()

/** [a] = total bytes, [b] = bytes received so far. */
class Progress(val a: Int, val b: Int) : DownloadState()

class Error(val a: Throwable) : DownloadState()

object Cancel : DownloadState()

/** [a] = the downloaded apk. */
class Done(val a: File) : DownloadState()
