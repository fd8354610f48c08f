/*
 * Reads the given file on the IO dispatcher, then shows the QR code button and stores the text as
 * its extra_content tag; a read failure throws before the button is touched.
 */
package app.home

import android.util.Log
import android.view.View
import com.selsanix.launcher.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeDevicePathChecker(
    private val fragment: HomeFragment,
    private val file: File,
) {
    suspend operator fun invoke() {
        val content = withContext(Dispatchers.IO) {
            file.readText()
        }
        fragment.qrCodeButton.visibility = View.VISIBLE
        fragment.qrCodeButton.setTag(R.id.extra_content, content)
        Log.i(
            "HOME",
            "checkDevicePath 文件存在并可用"
        )
    }
}
