/*
 * Runs a main-thread handler loop for a QR code fragment. onResume and message 1 launch
 * FetchLatestConfigJob in lifecycleScope, and message 2 validates the device-config file named by
 * the stored config, then reschedules itself. Message 2 only acts once the config field has been
 * set.
 */
package com.selsanix.launcher.ui.qrhome

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.home.config.FetchLatestConfigJob
import app.home.config.checkDevicePath
import com.selsanix.launcher.R
import com.selsanix.launcher.data.ConfigAM
import java.io.File
import kotlinx.coroutines.launch

/**
 * The QR-home counterpart of HomeFragment: shows the device-config file's content as a QR code.
 * Handler message 1 fetches the config again, message 2 checks the device file.
 */
class QRCodeHomeFragment : Fragment(R.layout.fragment_qrcode_home) {
    /**
     * Uses a main-looper callback, so handleMessage may touch the view directly; it returns false
     * for unknown codes.
     */
    val handler = Handler(Looper.getMainLooper()) { handleMessage(it) }
    var config: ConfigAM? = null
    lateinit var qrCodeView: ImageView
    var qrSize = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrCodeView = view.findViewById<ImageView>(R.id.qrCodeView)!!
        qrSize = resources.getDimensionPixelSize(R.dimen.qrcode_size)
    }

    override fun onResume() {
        super.onResume()
        // Drops a queued refetch so that resuming does not fetch twice.
        handler.removeMessages(1)
        lifecycleScope.launch { FetchLatestConfigJob(this@QRCodeHomeFragment, true)(this) }
    }

    override fun onDestroyView() {
        // A null token removes every queued message, ending the message-2 loop before the view it
        // touches is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun handleMessage(message: Message): Boolean {
        when (message.what) {
            1 -> {
                handler.removeMessages(1)
                lifecycleScope.launch { FetchLatestConfigJob(this@QRCodeHomeFragment, true)(this) }
            }
            2 -> {
                // With no config yet the check is not rescheduled, as on the home screen.
                val config = config ?: return true
                val path = config.deviceConfigPath
                // A disabled code or a missing path hides the image, so the next check waits 30
                // seconds.
                if (!config.showDeviceCode || path.isNullOrEmpty()) {
                    qrCodeView.visibility = View.GONE
                } else if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val file = File(path)
                    if (file.exists() && file.isFile && file.length() > 0) {
                        lifecycleScope.launch {
                            // The check runs in a coroutine and may finish after the delay below
                            // is chosen; a failure is only printed.
                            runCatching { checkDevicePath(file) }.onFailure { it.printStackTrace() }
                        }
                    } else {
                        qrCodeView.visibility = View.GONE
                        Log.i("HOME", "checkDevicePath 文件不存在或不可用")
                    }
                }
                // A shown code is checked again in 2 minutes, a hidden one in 30 seconds.
                handler.sendEmptyMessageDelayed(2, if (qrCodeView.visibility == View.VISIBLE) 120000L else 30000L)
            }
            else -> return false
        }
        return true
    }
}
