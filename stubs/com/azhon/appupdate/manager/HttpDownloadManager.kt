// Stand-in for the azhon AppUpdate library (not served by any registry): its HTTP downloader
// (com.azhon.appupdate.manager.HttpDownloadManager), downloading through OkHttp.
package com.azhon.appupdate.manager

import com.azhon.appupdate.base.bean.DownloadStatus
import com.azhon.appupdate.base.bean.DownloadStatus.Cancel
import com.azhon.appupdate.base.bean.DownloadStatus.Done
import com.azhon.appupdate.base.bean.DownloadStatus.Downloading
import com.azhon.appupdate.base.bean.DownloadStatus.Error
import com.azhon.appupdate.base.bean.DownloadStatus.Start
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpDownloadManager(private val path: String) {

    @Volatile
    private var shouldCancel = false

    /** Downloads [apkUrl] into path/[apkName]: Start, Downloading(total, done)..., then Done, Cancel or Error. */
    fun download(apkUrl: String, apkName: String): Flow<DownloadStatus> = flow {
        shouldCancel = false
        emit(Start)
        val file = File(path, apkName)
        file.parentFile?.mkdirs()
        client.newCall(Request.Builder().url(apkUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $apkUrl")
            val body = response.body()!!
            val max = body.contentLength().toInt()
            var progress = 0
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val len = input.read(buffer)
                        if (len == -1) break
                        if (shouldCancel) {
                            emit(Cancel)
                            return@flow
                        }
                        output.write(buffer, 0, len)
                        progress += len
                        emit(Downloading(max, progress))
                    }
                }
            }
        }
        emit(Done(file))
    }.catch { emit(Error(it)) }.flowOn(Dispatchers.IO)

    /** Stops a running download. */
    fun release() {
        shouldCancel = true
    }

    companion object {
        private val client = OkHttpClient()
    }
}
