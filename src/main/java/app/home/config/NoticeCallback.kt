/*
 * Enqueues the notice held in result, wrapped in a NoticeViewFactory task of type 1, when the
 * enable flow reports success.
 */
package app.home.config

import app.notice.NoticeQueue
import app.notice.NoticeTask
import com.selsanix.launcher.data.ApiResult
import com.selsanix.launcher.data.NoticeAM
import j5.EnableCallback
import app.home.NoticeViewFactory

class NoticeCallback(
    private val result: ApiResult<NoticeAM>
) : EnableCallback {
    override fun showNotice() {
        NoticeQueue.instance.enqueue(NoticeTask(NoticeViewFactory(result)).apply { type = 1 })
    }

    override fun skipNotice() {
    }

}
