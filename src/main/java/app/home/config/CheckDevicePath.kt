/*
 * Reads the given file's text as UTF-8 on the IO dispatcher, then shows qrCodeView with a QR
 * bitmap of size qrSize built from that text.
 */
package app.home.config

import android.util.Log
import android.view.View
import com.selsanix.launcher.ui.qrhome.QRCodeHomeFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.flow.transform.QrCodeBitmaps

 suspend fun QRCodeHomeFragment.checkDevicePath(devicePath: File) {
    // Only the read runs on IO; the view updates below run back on the caller's context.
    val content = withContext(Dispatchers.IO) {
        devicePath.readText(Charsets.UTF_8)
    }
    qrCodeView.visibility = View.VISIBLE
    val bitmap = QrCodeBitmaps.createQrBitmap(qrSize, content)

    qrCodeView.setImageBitmap(bitmap)
    Log.i("HOME", "checkDevicePath 文件存在并可用")
}
