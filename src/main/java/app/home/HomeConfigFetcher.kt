/*
 * Fetches the launcher config off the main thread, stores it on the fragment and uses it to drive
 * the fragment's handler. Message 2 is cancelled when no config comes back or the device code is
 * off, and is posted once when the device code is on. Message 1 is rescheduled at the config's
 * refresh interval only when forceRefresh is set. Fetch errors and handling errors are caught in
 * separate blocks, so a failure in the view step still lets the rescheduling at the end run.
 */
package app.home

import android.util.Log
import android.view.View
import app.repository.fetchConfigCoroutine
import com.selsanix.launcher.data.ApiResult
import com.selsanix.launcher.data.ConfigAM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeConfigFetcher(
    private val fragment: HomeFragment,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
        // The runCatching lambdas capture these vars, which is why config needs !! below: Kotlin
        // cannot smart-cast a var that a lambda captures.
        var config: ConfigAM? = null
        var refreshInterval: Long = 0L
        kotlin.runCatching {
            Log.d(
                "Home", "fetchLatestConfig:0"
            )
            val apiResult = withContext(Dispatchers.IO) {
                fetchConfigCoroutine()
            }
            config = apiResult.data
            fragment.config = apiResult.data
            refreshInterval = apiResult.data?.refreshInterval ?: 0L
        }.onSuccess {
            kotlin.runCatching {
                val handler = fragment.handler
                when {
                    config == null -> {
                        Log.d(
                            "Home", "fetchLatestConfig:1"
                        )
                        handler.removeMessages(2)
                    }

                    !config!!.showDeviceCode -> {
                        Log.d(
                            "Home", "fetchLatestConfig:2"
                        )
                        if (fragment.qrCodeButton.visibility == View.VISIBLE) {
                            fragment.qrCodeButton.visibility = View.GONE
                            handler.removeMessages(2)
                        }
                    }

                    else -> {
                        Log.d(
                            "Home", "fetchLatestConfig:3"
                        )
                        // The pending check keeps repeated fetches from queuing more than one
                        // message 2.
                        if (!handler.hasMessages(2)) {
                            handler.sendEmptyMessageDelayed(2, 100L)
                            Log.d(
                                "Home", "fetchLatestConfig:发送检测设备信息"
                            )
                        }
                    }
                }
                Log.d(
                    "Home", "fetchLatestConfig:配置信息处理完毕"
                )
            }.onFailure {
                it.printStackTrace()
                Log.d(
                    "Home", "fetchLatestConfig:配置信息处理异常$it"
                )
            }
        }.onFailure {
            it.printStackTrace()
            Log.d(
                "Home", "fetchLatestConfig:配置信息处理异常$it"
            )
        }
        // A failed fetch leaves the interval at 0, so nothing is rescheduled; an interval of 60000
        // posts message 1 in 60 seconds, replacing any pending one.
        if (refreshInterval > 0 && forceRefresh) {
            fragment.handler.removeMessages(1)
            fragment.handler.sendEmptyMessageDelayed(1, refreshInterval)
        }
    }
}
