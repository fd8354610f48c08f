/*
 * Drives QRCodeHomeActivity under Robolectric against the server that Backend.start runs on a
 * temporary data folder. Each test copies example documents from the test resources into that
 * folder and writes config.json and the device file there. The tests cover the rotating
 * background, the QR code built from the device file's text and hidden by showDeviceCode, the
 * overlay-permission request that gates the notice banner, and the back-key double-press exit.
 * waitFor moves the main looper's clock forward in 500 ms steps and sleeps briefly between steps
 * so that work off the main thread can finish. decode reads the QR view's bitmap back with ZXing,
 * so the tests compare text rather than pixels.
 */
package com.selsanix.launcher.ui.qrhome

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import app.notice.NoticeQueue
import app.ui.NoticeBannerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selsanix.launcher.Backend
import com.selsanix.launcher.R
import com.selsanix.launcher.data.ConfigAM
import com.selsanix.launcher.ui.launcher.LauncherActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.ServerStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeHomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The base URL the app uses; serve() rewrites the example documents' fixed local address to
     * it, so the links in those documents resolve through the same setting.
     */
    private val base = app.getString(R.string.api_base_url)
    /**
     * JUnit makes a new test instance for every test, so each test gets its own fresh folder,
     * which tearDown deletes.
     */
    private val data: File = Files.createTempDirectory("server-data").toFile()
    /**
     * Its path goes into config.json as deviceConfigPath, and its text is what the QR code must
     * encode.
     */
    private val deviceFile = File(data, "device_config")
    private lateinit var server: ServerStandIn

    @Before
    fun setUp() {
        server = Backend.start(data)
        // The device check reads the file only while storage reports mounted; the last test shows
        // that any other state leaves the view as it is.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // NoticeQueue.instance is shared across tests, so a notice left by one test would
        // otherwise satisfy or break the next test's notice assertions.
        NoticeQueue.instance.clear()
    }

    @After
    fun tearDown() {
        // The server is stopped before its data folder is deleted.
        server.stop()
        data.deleteRecursively()
    }

    /** Serves the example documents, their URLs pointed at the base URL setting. */
    private fun serve(vararg names: String) = names.forEach {
        // The !! makes a missing resource fail the test at once, instead of serving nothing.
        val bytes = javaClass.getResourceAsStream("/server-data/$it")!!.readBytes()
        // Only the JSON documents go through text replacement; images are copied as raw bytes so
        // that no character conversion can alter them.
        if (it.endsWith(".json")) File(data, it).writeText(String(bytes).replace("http://127.0.0.1:8080/", base))
        else File(data, it).writeBytes(bytes)
    }

    /**
     * refreshInterval is 60000 ms, which is why the first test advances the looper by 60 s to
     * reach the next config fetch.
     */
    private fun config(show: Boolean) = File(data, "config.json").writeText(
        """{"code":0,"msg":"ok","data":{"showDeviceCode":$show,"deviceConfigPath":"${deviceFile.path}","refreshInterval":60000}}""")

    /** Runs the main looper (500 ms of its clock a step) until [what] gives a value. */
    private fun <T> waitFor(what: () -> T?): T {
        // The 15 s limit is wall-clock time; the looper's own clock moves 500 ms per loop, so
        // timers such as the background rotation can fire long before this limit is reached.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // A null result means "not yet", which is why callers use takeIf to turn a wrong value
            // into null and keep waiting.
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun decode(view: ImageView): String {
        // This assumes the view holds a BitmapDrawable; any other drawable throws a
        // ClassCastException and fails the test.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // PURE_BARCODE tells ZXing that the image is the code alone, unrotated, so it reads the
        // code without first searching the picture for it.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    private fun fragmentOf(activity: Activity) =
        (activity as QRCodeHomeActivity).supportFragmentManager.findFragmentById(R.id.qrCodeHomeFragment) as QRCodeHomeFragment

    @Test
    fun startedAsHome_rotatesBackground_showsQrCodeAndNotice_exitsOnSecondBack() {
        serve("home.json", "notice.json", "bg1.png", "bg2.png")
        // The non-ASCII part checks that the text survives the whole round trip, from the file
        // through the QR code and back through the decoder.
        deviceFile.writeText("device-42;设备")
        config(true)
        // With overlays refused, the notice cannot show until the activity has asked through the
        // settings screen.
        ShadowSettings.setCanDrawOverlays(false)
        // The system offers both home screens for the HOME intent.
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.packageName)
        val homes = app.packageManager.queryIntentActivities(home, 0).map { it.activityInfo.name }
        // Both activities answer the HOME intent; comparing sets ignores the order the package
        // manager returns them in.
        assertEquals(setOf(LauncherActivity::class.java.name, QRCodeHomeActivity::class.java.name), homes.toSet())
        val activity = Robolectric.buildActivity(QRCodeHomeActivity::class.java,
            home.setClassName(app, homes.single { it == QRCodeHomeActivity::class.java.name })).setup().get()
        val fragment = fragmentOf(activity)

        // The background rotates through the home document's images.
        val images = listOf(base + "bg1.png", base + "bg2.png")
        // The first image, its loaded drawable, then the second image: this checks that the
        // rotation follows the document's order.
        waitFor { activity.currentImage?.takeIf { it == images[0] } }
        waitFor { activity.background.drawable }
        waitFor { activity.currentImage?.takeIf { it == images[1] } }

        // The device file's content shows as a QR code.
        waitFor { fragment.qrCodeView.takeIf { it.visibility == View.VISIBLE && it.drawable != null } }
        assertEquals("device-42;设备", decode(fragment.qrCodeView))

        // The notice waits for the overlay permission, asked for through the settings screen.
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        // No notice is current before the permission is granted.
        assertNull(NoticeQueue.instance.current)
        ShadowSettings.setCanDrawOverlays(true)
        // The permission is granted first, so that the result the activity receives finds overlays
        // allowed.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val banner = waitFor {
            // The banner is added straight to the window manager as an overlay, so it is found
            // among the shadow's views, not in the activity's layout.
            Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<NoticeBannerView>().firstOrNull()
        }
        assertTrue(banner.marquee.text.startsWith("欢迎使用桌面"))

        // showDeviceCode false hides the code at the next config refresh.
        config(false)
        // Sixty seconds equals refreshInterval, so the next fetch picks up the rewritten
        // config.json.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        waitFor { fragment.qrCodeView.visibility.takeIf { it == View.GONE } }

        // A second back press within 5 s exits.
        activity.onBackPressed()
        // This hint text differs from the one LauncherActivity shows.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notice_notShownWhenOverlayRefused_shownDirectlyWhenAllowed() {
        serve("notice.json")
        ShadowSettings.setCanDrawOverlays(false)
        val refused = Robolectric.buildActivity(QRCodeHomeActivity::class.java).setup().get()
        val request = waitFor { shadowOf(refused).nextStartedActivityForResult }
        // The user returns from settings without granting the permission, so overlays remain
        // refused.
        shadowOf(refused).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(NoticeQueue.instance.current)

        ShadowSettings.setCanDrawOverlays(true)
        val allowed = Robolectric.buildActivity(QRCodeHomeActivity::class.java).setup().get()
        waitFor { NoticeQueue.instance.current }
        // When overlays are already allowed, the notice shows without any settings request.
        assertNull(shadowOf(allowed).nextStartedActivityForResult)
    }

    @Test
    fun deviceCheck_showsReadableFileOnly() {
        // No config document: the activity's own fetch fails, so only the configs set here apply.
        val activity = Robolectric.buildActivity(QRCodeHomeActivity::class.java).setup().get()
        val fragment = fragmentOf(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = fragment.qrCodeView
        deviceFile.writeText("device-7")

        // Each run clears any pending message 2, resets the view, sets the config, then sends
        // message 2 once. idle() runs only work that is due now, so a check the code reschedules
        // stays pending instead of running here.
        fun check(config: ConfigAM?, visibleBefore: Boolean = true): Int {
            view.visibility = if (visibleBefore) View.VISIBLE else View.GONE
            view.setImageDrawable(null)
            fragment.handler.removeMessages(2)
            fragment.config = config
            fragment.handler.sendEmptyMessage(2)
            shadowOf(Looper.getMainLooper()).idle()
            return view.visibility
        }

        // Three configs hide the code: showDeviceCode false, a null path and a path to a missing
        // file.
        assertEquals(View.GONE, check(ConfigAM(false, deviceFile.path, 0L)))
        assertEquals(View.GONE, check(ConfigAM(true, null, 0L)))
        assertEquals(View.GONE, check(ConfigAM(true, File(data, "missing").path, 0L)))
        // After a check with a config, message 2 is pending again, so the check schedules itself
        // to run later.
        assertTrue(fragment.handler.hasMessages(2))

        // Without a config nothing changes and the check is not scheduled again.
        assertEquals(View.VISIBLE, check(null))
        // A null config leaves the view untouched (still VISIBLE) and does not reschedule the
        // check.
        assertFalse(fragment.handler.hasMessages(2))

        // Unmounted storage leaves the view as it is.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        // The view was set to GONE before the call and stays GONE, so nothing is shown while
        // storage is removed.
        assertEquals(View.GONE, check(ConfigAM(true, deviceFile.path, 0L), visibleBefore = false))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

        check(ConfigAM(true, deviceFile.path, 0L), visibleBefore = false)
        // The drawable arrives only after later looper work, so the test waits for it before
        // checking visibility and decoding the code.
        waitFor { view.drawable }
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("device-7", decode(view))
    }
}
