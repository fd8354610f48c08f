package app.download

import com.azhon.appupdate.service.DownloadService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each download state to one service callback, in emission order.
 */
class DownloadStateHandler(private val service: DownloadService) : FlowCollector<DownloadState> {

    override suspend fun emit(value: DownloadState) {
        when (value) {
            is Start -> service.start()
            is Progress -> service.a(value.a, value.b)
            is Error -> service.b(value.a)
            is Cancel -> service.cancel()
            is Done -> service.c(value.a)
        }
    }

}
