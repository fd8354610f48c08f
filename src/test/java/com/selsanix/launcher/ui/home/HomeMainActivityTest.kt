package com.selsanix.launcher.ui.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.api.ApiClientConfig
import app.home.HomeFragment
import app.lifecycle.AppManager
import app.home.QrCodeDialogFragment
import app.notice.NoticeQueue
import app.ui.ColorSizeSpan
import app.ui.NoticeBannerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selsanix.launcher.App
import com.selsanix.launcher.Backend
import com.selsanix.launcher.R
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.ServerStandIn

/** The home screen run as a user does, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeMainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so every test gets its own directory and its
     * edits never reach another test.
     */
    private val data: File = Files.createTempDirectory("server-data").toFile()
    /**
     * Server threads append here while the test thread counts, so the list is synchronized.
     */
    private val requests = java.util.Collections.synchronizedList(ArrayList<String>())
    private val out = System.out
    private lateinit var server: ServerStandIn

    @Before
    fun setUp() {
        // Overwrite is on, so files already present in the target are replaced.
        File(javaClass.getResource("/server-data")!!.toURI()).copyRecursively(data, true)
        val base = app.getString(R.string.api_base_url)
        data.listFiles { f -> f.name.endsWith(".json") }!!.forEach { it.writeText(it.readText().replace("http://127.0.0.1:8080/", base)) }
        // No file to download: the update check only asks.
        edit("upgrade.json") { it.replace(Regex("\"fileUrl\":\"[^\"]*\""), "\"fileUrl\":null") }
        System.setOut(object : PrintStream(out, true) {
            // Only println(String) calls are inspected; text printed through other overloads
            // passes through uncounted.
            override fun println(x: String?) {
                // The prefix and query string are dropped, so "[server] GET /home?x=1" is recorded
                // as "/home".
                if (x != null && x.startsWith("[server] GET ")) requests.add(x.removePrefix("[server] GET ").substringBefore('?'))
                super.println(x)
            }
        })
        server = Backend.start(data)
        // Requests use the app's own client config rather than any other one set globally.
        c7.AppInitializer.apiClientConfig = ApiClientConfig()
        App.Setup.run()
    }

    @After
    fun tearDown() {
        // The notice queue is a shared instance, so a banner left in it would carry over into the
        // next test.
        NoticeQueue.instance.clear()
        server.stop()
        System.setOut(out)
        data.deleteRecursively()
    }

    private fun edit(name: String, change: (String) -> String) {
        val file = File(data, name)
        file.writeText(change(file.readText()))
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper each round, and returns the first
     * non-null result. Boolean checks are written as takeIf { it } so that false reads as null and
     * polling continues.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Lets the clock run on; network answers that arrive meanwhile are handled. */
    private fun pass(millis: Long) {
        // The fake clock advances first, running every message due within millis. The real sleep
        // gives network threads time to answer. The final idle then runs whatever those answers
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts exact path matches; query strings were already stripped.
     */
    private fun count(path: String) = requests.count { it == path }

    private fun start(): HomeMainActivity = Robolectric.buildActivity(HomeMainActivity::class.java).setup().get()

    /** The loaded home data, once the next refresh is scheduled. */
    private fun HomeMainActivity.homeData() =
        waitFor { getViewModel().uiStateFlow.replayCache.lastOrNull()?.data?.takeIf { handler.hasMessages(2) } }

    private fun HomeMainActivity.homeFragment() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * Notice banners are added straight to the window manager, not to the activity's views, so
     * they are looked up there.
     */
    private fun banners() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(android.view.WindowManager::class.java))
        .views.filterIsInstance<NoticeBannerView>()

    @Test
    fun homeData_loadsAndRefreshesAtTheServersInterval() {
        val activity = start()
        // The server's interval is 60000 ms. After 59 s no new /home request may appear, and after
        // the 60th second exactly one more must.
        assertEquals(60000L, activity.homeData().refreshInterval)
        val fetched = count("/home")
        pass(59_000)
        assertEquals(fetched, count("/home"))
        pass(1_000)
        waitFor { (count("/home") == fetched + 1).takeIf { it } }

        // A changed interval reschedules the next refresh.
        edit("home.json") { it.replace("\"refreshInterval\":60000", "\"refreshInterval\":120000") }
        // The refresh due at 60 s fetches the new 120000 value. From then on, 60 s pass with no
        // fetch and the next one comes at 120 s.
        pass(60_000)
        waitFor { activity.homeData().takeIf { it.refreshInterval == 120000L } }
        val refetched = count("/home")
        pass(60_000)
        assertEquals(refetched, count("/home"))
        pass(60_000)
        waitFor { (count("/home") == refetched + 1).takeIf { it } }
    }

    @Test
    fun refreshInterval_belowThirtySecondsWaitsThirty() {
        // With a 5000 ms interval the data still reports 5000, but the test expects no fetch at 29
        // s and one at 30 s. The 30 s floor is applied when the refresh is scheduled, not to the
        // stored value.
        edit("home.json") { it.replace("\"refreshInterval\":60000", "\"refreshInterval\":5000") }
        val activity = start()
        assertEquals(5000L, activity.homeData().refreshInterval)
        val fetched = count("/home")
        pass(29_000)
        assertEquals(fetched, count("/home"))
        pass(1_000)
        waitFor { (count("/home") == fetched + 1).takeIf { it } }
    }

    @Test
    fun background_rotatesThroughTheHomeImages() {
        val activity = start()
        activity.homeData()
        val background = activity.findViewById<ImageView>(R.id.background)!!
        // The test expects the background to change image within each 10 s of simulated time.
        pass(10_000)
        // Glide keeps images across tests in one JVM, so the shown pixels tell the images apart.
        val first = waitFor { (background.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) }
        pass(10_000)
        waitFor { (background.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)?.takeIf { it != first } }
    }

    @Test
    fun notice_showsOverTheHomeScreenAndIsReplaced() {
        val activity = start()
        val shown = waitFor { banners().singleOrNull() }
        // The exact text from notice.json is shown in the banner's marquee.
        assertEquals("欢迎使用桌面, 今日通知: 系统将于今晚 23:00 维护.", shown.marquee.text)
        // The home activity must be the one AppManager reports as current.
        assertEquals(activity, AppManager.currentActivity())

        edit("notice.json") { it.replace("今日通知", "明日通知") }
        pass(60_000)
        // Identity comparison: a new banner view is expected, not the old one with updated text.
        val replaced = waitFor { banners().singleOrNull()?.takeIf { it !== shown } }
        assertTrue(replaced.marquee.text.startsWith("欢迎使用桌面, 明日通知"))
    }

    @Test
    fun notice_clearedWhenItsContentIsEmpty() {
        start()
        waitFor { banners().singleOrNull() }
        // Every content field in notice.json is blanked.
        edit("notice.json") { it.replace(Regex("\"content\":\"[^\"]*\""), "\"content\":\"\"") }
        pass(60_000)
        waitFor { banners().isEmpty().takeIf { it } }
        assertNull(NoticeQueue.instance.current)
    }

    @Test
    fun network_connectedRefreshesAndChecksUpdates_lostDoesNot() {
        val activity = start()
        activity.homeData()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // A null active network reads as disconnected. Neither the fake clock nor an extra real
        // second may produce an /upgrade request.
        cm.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        pass(1_000)
        Thread.sleep(1_000)
        assertEquals(0, count("/upgrade"))

        // Connected Wi-Fi must lead to exactly one /upgrade request and at least one more /notice
        // request than before.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val notices = count("/notice")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        pass(1_000)
        waitFor { (count("/upgrade") == 1 && count("/notice") > notices).takeIf { it } }
    }

    @Test
    fun paging_andBackKeyReturnsToTheFirstPage() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        // Here onReload leaves the pager on page 1.
        activity.onReload()
        assertEquals(1, pager.currentItem)
        val back = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        // The first back press only shows a toast and keeps the page; the second returns to page
        // 0.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, pager.currentItem)
        assertEquals("再按一次回到首页", ShadowToast.getTextOfLatestToast())
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertEquals(0, pager.currentItem)
        activity.onReload()
        activity.onExit()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun buttons_clockSettingsNetworkUpgradeAndCloseScreen() {
        val activity = start()
        val clock = activity.findViewById<TextClock>(R.id.timeClock)!!
        // The clock's format is read in whichever mode is active. Either one must be Spanned, with
        // a single ColorSizeSpan over the date part.
        val format = (if (clock.is24HourModeEnabled) clock.format24Hour else clock.format12Hour) as Spanned
        val span = format.getSpans(0, format.length, ColorSizeSpan::class.java).single()
        assertEquals(ContextCompat.getColor(app, R.color.text_color_summary), span.color)
        assertEquals("yyyy年MM月dd日", format.subSequence(format.getSpanStart(span), format.getSpanEnd(span)).toString())

        activity.findViewById<View>(R.id.statusSettings)!!.performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // With activity checking on, starting an intent that no activity resolves fails. The
        // network button then shows a toast and starts nothing until the resolve info below is
        // registered.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.statusNetwork)!!.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("无法跳转网络设置", ShadowToast.getTextOfLatestToast())
        // A resolvable Wi-Fi settings intent makes the second click start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_WIFI_SETTINGS),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.android.settings"; name = "Wifi" }
            })
        activity.findViewById<View>(R.id.statusNetwork)!!.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The upgrade button makes the app ask the server once.
        activity.findViewById<View>(R.id.statusUpgrade)!!.performClick()
        waitFor { (count("/upgrade") == 1).takeIf { it } }

        val faker = activity.findViewById<View>(R.id.brightnessFaker)!!
        activity.findViewById<View>(R.id.closeScreen)!!.performClick()
        // Closing the screen sets window brightness to 0 and shows the faker view. A DPAD_CENTER
        // key down restores brightness 1 and hides it again.
        assertEquals(0f, activity.window.attributes.screenBrightness)
        assertEquals(View.VISIBLE, faker.visibility)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(1f, activity.window.attributes.screenBrightness)
        assertEquals(View.INVISIBLE, faker.visibility)
    }

    @Test
    fun deviceQrCode_buttonShowsAndOpensTheFilesQrCode() {
        // config.json is pointed at a file inside the temporary data directory, so the app reads
        // this text as the device code.
        val device = File(data, "device_config").apply { writeText("DEVICE-0042") }
        edit("config.json") { it.replace("/sdcard/.device_config", device.absolutePath) }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = start()
        val button = activity.findViewById<View>(R.id.statusQRCode)!!
        // Each poll also advances the fake clock by 100 ms, so scheduled work can show the button.
        waitFor { pass(100); button.takeIf { it.visibility == View.VISIBLE } }
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up by the tag "qrCode" in the home fragment's child fragment
        // manager.
        val dialog = activity.homeFragment().childFragmentManager.findFragmentByTag("qrCode") as QrCodeDialogFragment
        val bitmap = (dialog.requireView().findViewById<ImageView>(R.id.qrCodeView)!!.drawable as BitmapDrawable).bitmap
        // The shown bitmap's ARGB pixels are decoded with ZXing, and the text must equal the
        // file's content.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("DEVICE-0042", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)

        // Switched off in the config: the button hides at the next config refresh.
        edit("config.json") { it.replace("\"showDeviceCode\":true", "\"showDeviceCode\":false") }
        // The next config refresh within 60 s must hide the button with GONE.
        pass(60_000)
        waitFor { button.takeIf { it.visibility == View.GONE } }
    }
}
