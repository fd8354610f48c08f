/*
 * Fetches the config on the IO dispatcher, stores it on the fragment and steers the fragment's
 * handler. A null config cancels any pending device-code refresh, showDeviceCode false hides the
 * QR view, and any other config queues one device-code refresh. Afterwards it may queue the next
 * config fetch after the config's interval.
 */
package app.home.config

import android.util.Log
import android.view.View
import app.repository.FetchConfigCoroutine
import com.selsanix.launcher.data.ApiResult
import com.selsanix.launcher.data.ConfigAM
import com.selsanix.launcher.ui.qrhome.QRCodeHomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "Home"

// Handler message that refreshes the device code
private const val HANDLER_REFRESH_DEVICE_CODE = 2

// Handler message that fetches the config again
private const val HANDLER_REFRESH_CONFIG = 1

class FetchLatestConfigJob(
    private val fragment: QRCodeHomeFragment,
    private val scheduleRefresh: Boolean
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val handler = fragment.handler
        // Stays 0 when the fetch throws, so no further refresh is then scheduled.
        var refreshInterval = 0L
        try {
            // 获取配置信息
            Log.d(TAG, "fetchLatestConfig:0")
            var result: ApiResult<ConfigAM> = withContext(Dispatchers.IO){
                FetchConfigCoroutine().run()
            }
            var config = result.data
            fragment.config = config
            refreshInterval = config?.refreshInterval ?: 0L
            // 配置信息异常
            if (config == null) {
                Log.d(TAG, "fetchLatestConfig:1")
                handler.removeMessages(HANDLER_REFRESH_DEVICE_CODE)
            } else if (config.showDeviceCode == false) {
                Log.d(TAG, "fetchLatestConfig:2")
                // 配置信息错误
                // 关闭定时检测设备信息
                // 隐藏设备信息
                if (fragment.qrCodeView.visibility == View.VISIBLE) {
                    // Only acts when the view is visible; an already hidden view keeps any pending
                    // device-code message.
                    fragment.qrCodeView.visibility = View.GONE
                    handler.removeMessages(HANDLER_REFRESH_DEVICE_CODE)
                }
            } else {
                Log.d(TAG, "fetchLatestConfig:3")
                // 配置信息正常
                // 显示设备信息
                if (!handler.hasMessages(HANDLER_REFRESH_DEVICE_CODE)) {
                    // The hasMessages check keeps at most one device-code message pending; it
                    // fires after 100 ms.
                    handler.sendEmptyMessageDelayed(HANDLER_REFRESH_DEVICE_CODE,100)
                    Log.d(TAG, "fetchLatestConfig:发送检测设备信息")
                }
            }
            Log.d(TAG, "fetchLatestConfig:配置信息处理完毕")
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.d(TAG, "fetchLatestConfig:配置信息处理异常$e")
        } finally {
            // Schedule the next config fetch
            if (refreshInterval > 0L && scheduleRefresh) {
                // Removing first avoids duplicates; e.g. an interval of 60000 queues the next
                // fetch 60000 ms later.
                handler.removeMessages(HANDLER_REFRESH_CONFIG)
                handler.sendEmptyMessageDelayed(HANDLER_REFRESH_CONFIG, refreshInterval)
            }
        }
    }
}
