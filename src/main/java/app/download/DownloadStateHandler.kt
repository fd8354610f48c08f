/*
 * Maps each download status emitted by a flow onto the matching DownloadService callback: start,
 * progress with its max and current values, error with its exception, cancel, and completion with
 * the apk. It keeps no state, so statuses reach the service in emission order.
 */
package app.download

import com.azhon.appupdate.base.bean.DownloadStatus
import com.azhon.appupdate.base.bean.DownloadStatus.Cancel
import com.azhon.appupdate.base.bean.DownloadStatus.Done
import com.azhon.appupdate.base.bean.DownloadStatus.Downloading
import com.azhon.appupdate.base.bean.DownloadStatus.Error
import com.azhon.appupdate.base.bean.DownloadStatus.Start
import com.azhon.appupdate.service.DownloadService
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateHandler(private val service: DownloadService) : FlowCollector<DownloadStatus> {

    override suspend fun emit(value: DownloadStatus) {
        when (value) {
            is Start -> service.start()
            is Downloading -> service.downloading(value.max, value.progress)
            is Error -> service.error(value.e)
            is Cancel -> service.cancel()
            is Done -> service.done(value.apk)
        }
    }

}
