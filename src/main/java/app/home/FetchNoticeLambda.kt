/*
 * Fetches the current notice off the main thread and syncs it with the activity. An empty notice
 * clears the notice queue, an unchanged one is skipped, and a new one is stored on the activity
 * and enqueued for display at priority 1. When forceRefresh is set and the response gave a
 * positive refresh interval, handler message 1 is rescheduled after that interval, even if
 * processing threw.
 */
package app.home

import android.util.Log
import app.notice.NoticeQueue
import app.notice.NoticeTask
import app.repository.FetchNoticeCoroutine
import com.selsanix.launcher.data.NoticeAM
import com.selsanix.launcher.ui.home.HomeMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchNoticeLambda(
    private val activity: HomeMainActivity,
    private val forceRefresh: Boolean
) {
    suspend operator fun invoke() {
        // Stays 0 if the fetch throws first, so a failed request schedules no further refresh.
        var interval = 0L
        //通知的自动刷新
        try {
            Log.d("Home", "fetchLatestNotice:开始请求通知")
            val response = withContext(Dispatchers.IO) {
                FetchNoticeCoroutine()
            }
            // Passed unchanged to sendEmptyMessageDelayed, so it is read as milliseconds.
            interval = (response.data as NoticeAM?)?.refreshInterval ?: 0

            if ((response.data as NoticeAM?)?.content.isNullOrEmpty()) {
                NoticeQueue.instance.clear()
            } else if (activity.notice == response.data) {//通知未改变
                Log.d("Home", "fetchLatestNotice:通知相同，不用处理")
                // The finally block still runs on this return, so an unchanged notice keeps the
                // refresh timer going.
                return
            } else {
                activity.notice = response.data as NoticeAM
                NoticeQueue.instance.enqueue(
                    NoticeTask(NoticeViewFactory2(0, response)).apply {
                        priority = 1
                    }
                )

            }
            Log.d("Home", "fetchLatestNotice:通知处理完毕")
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.d("Home", "fetchLatestNotice:通知处理异常" + e)
        } finally {
            if (interval > 0 && forceRefresh) {
                // Clearing pending message 1 first leaves at most one refresh queued.
                activity.handler.removeMessages(1)
                activity.handler.sendEmptyMessageDelayed(
                    1,
                    interval
                )
            }
        }
    }
}

/**
 * The notice fetch as a function, as the home screen calls it.
 */
suspend fun fetchNotice(activity: HomeMainActivity, forceRefresh: Boolean) = FetchNoticeLambda(activity, forceRefresh)()
