/*
 * Requests the latest notice on the IO dispatcher and shows it once per distinct notice. A notice
 * is either enqueued directly or sent through EnableGuard, with NoticeCallback enqueuing it once
 * allowed. Empty or missing content clears NoticeQueue instead. Errors are logged and swallowed.
 * The finally block schedules the next refresh on the activity's handler.
 */
package app.home.config

import android.util.Log
import app.notice.NoticeQueue
import app.notice.NoticeTask
import c5.NoticeCheck
import com.selsanix.launcher.ui.qrhome.QRCodeHomeActivity
import j5.EnableGuard
import j5.EnableRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.FetchNoticeCoroutine
import app.home.NoticeViewFactory2

suspend fun QRCodeHomeActivity.fetchLatestNotice(once: Boolean) {
    var refreshInterval = 0L
    try {
        Log.d("Home", "fetchLatestNotice:开始请求通知")
        val result = withContext(Dispatchers.IO) {
            //获取新的通知
            FetchNoticeCoroutine()
        }

        // The interval is read before any early return so the finally block still sees it. For
        // example, 30000 with once true reposts message 1 after 30000 ms even when the notice is
        // unchanged. A failed request leaves it 0, so nothing is rescheduled.
        refreshInterval = result.data?.refreshInterval ?: 0L

        //从notice返回中 data 中获得 refreshInterval
        if (result.data?.content != null && result.data.content.isNotEmpty()) {

            // Equal data means this notice was already handled, so it returns without enqueuing
            // again.
            if (notice == result.data) {
                Log.d("Home", "fetchLatestNotice:通知相同，不用处理")

                //比较通知，免无意义回调
                return
            }

            notice = result.data

            // When direct display is not allowed, the guard decides the path. If it is not
            // enabled, the requester fragment holds the guard and starts its intent for a result.
            // Otherwise the callback shows the notice at once.
            if (NoticeCheck.canShowDirectly(this)) {
                NoticeQueue.instance.enqueue(NoticeTask(NoticeViewFactory2(1, result)).apply { type = 1 })
            } else {
                val callBack = NoticeCallback(result)
                val guard = EnableGuard(enableCallBack = callBack)
                if (!guard.isEnabled(this)) {
                    val fragment = EnableRequester(this).fragment
                    fragment.guard = guard
                    fragment.startActivityForResult(guard.createIntent(fragment.requireContext()), fragment.requestCode)
                } else {
                    callBack.showNotice()
                }
            }
        } else {
            NoticeQueue.instance.clear()
        }

        Log.d("Home", "fetchLatestNotice:通知处理完毕")

    } catch (e: Throwable) {
        //不要因为错误中断
        e.printStackTrace()
        Log.d("Home", "fetchLatestNotice:通知处理异常${e}")
    } finally {
        if (refreshInterval > 0 && once) {
            // Clearing pending messages first keeps at most one refresh queued.
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, refreshInterval)
        }
    }
}
