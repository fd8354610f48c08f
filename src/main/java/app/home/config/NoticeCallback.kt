package app.home.config

import b5.NoticeManager
import b5.NoticeTask
import com.selsanix.launcher.data.ApiResult
import com.selsanix.launcher.data.NoticeAM
import j5.EnableCallback
import app.home.NoticeViewFactory

class NoticeCallback(
    private val result: ApiResult<NoticeAM>
) : EnableCallback {
    override fun showNotice() {
        NoticeManager.Holder.INSTANCE.show(NoticeTask(NoticeViewFactory(result)).apply { type = 1 })
    }

    /**
     * Skipping leaves the notice unshown and does nothing else.
     */
    override fun skipNotice() {
    }

}
