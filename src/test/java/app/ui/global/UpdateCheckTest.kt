/*
 * Checks the launcher's self-update against a Backend server that serves a temporary folder
 * holding launcher_108.apk and an upgrade.json written by upgrade. setUp sets
 * AppInitializer.apiClientConfig and runs App.Setup before any check. One test clicks the upgrade
 * button through to the installer. One advances main-looper time and counts the periodic upgrade
 * requests. One calls UpdateCheck.checkUpgrade directly and reads the delay it returns in
 * milliseconds. Each activity added to activities is torn down after the test, along with the
 * server and the folder.
 */
package app.ui.global

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import app.api.ApiClientConfig
import app.lifecycle.AppManager
import c7.AppInitializer
import com.azhon.appupdate.service.DownloadService
import com.selsanix.launcher.App
import com.selsanix.launcher.Backend
import com.selsanix.launcher.R
import com.selsanix.launcher.ui.home.HomeMainActivity
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ServerStandIn

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same bytes are served, hashed into upgrade.json, and compared with what the installer
     * receives.
     */
    private val apk = javaClass.getResourceAsStream("/server-data/launcher_108.apk")!!.readBytes()
    private val data: File = Files.createTempDirectory("server-data").toFile()
    private lateinit var server: ServerStandIn
    private val activities = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        File(data, "launcher_108.apk").writeBytes(apk)
        server = Backend.start(data)
        // As LauncherActivity does at the start.
        AppInitializer.apiClientConfig = ApiClientConfig()
        App.Setup.run()
    }

    @After
    fun tearDown() {
        activities.forEach { it.pause().stop().destroy() }
        server.stop()
        data.deleteRecursively()
    }

    private fun upgrade(verCode: Int, fileUrl: String?, refreshInterval: Long) {
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        // A null fileUrl is written as JSON null; otherwise the url points at this server's port.
        val url = if (fileUrl == null) "null" else "\"http://127.0.0.1:${server.port}/$fileUrl\""
        File(data, "upgrade.json").writeText(
            """{"code":0,"msg":"ok","data":{"verName":"2.0","verCode":$verCode,"title":"t","message":"m",""" +
                """"fileUrl":$url,"md5":"$md5","size":${apk.size},"force":false,"refreshInterval":$refreshInterval}}""")
    }

    /**
     * Idles the main looper and returns the first non-null value; after 10 s of real time it fails
     * the test.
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

    /** Runs one check off the main thread while the main looper keeps running. */
    private fun check(): Long {
        val result = GlobalScope.async(Dispatchers.IO) { UpdateCheck.checkUpgrade() }
        // takeIf turns false into null so waitFor keeps polling. Once the check has completed,
        // await returns at once or rethrows its error.
        waitFor { result.isCompleted.takeIf { it } }
        return runBlocking { result.await() }
    }

    @Test
    fun upgradeButton_downloadsNewerApkAndStartsInstaller() {
        upgrade(108, "launcher_108.apk", 3_600_000)
        val home = Robolectric.buildActivity(HomeMainActivity::class.java).setup().also { activities += it }
        home.get().findViewById<View>(R.id.statusUpgrade)!!.performClick()
        assertEquals("正在检测...", ShadowToast.getTextOfLatestToast())

        // Robolectric records started services without running them, so the test builds
        // DownloadService from the recorded intent and starts it itself.
        val start = waitFor { shadowOf(app).nextStartedService }
        assertEquals(DownloadService::class.java.name, start.component!!.className)
        Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1)
        // Started activities with other actions are consumed and skipped.
        val install = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", install.type)
        // Reading the content URI must yield exactly the served bytes.
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    private fun upgradeChecks() = server.requests().count { it.startsWith("GET /upgrade?") }

    /**
     * Runs the main looper [millis] ahead, waits (up to 5 s) for [expected] upgrade checks to reach the
     * server, lets the last one finish, and returns how many there were.
     */
    private fun advance(millis: Long, expected: Int): Int {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        val end = System.currentTimeMillis() + 5_000
        while (upgradeChecks() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // These 25 extra rounds, about 0.5 s of real time, give the last check time to finish and
        // schedule the next one.
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return upgradeChecks()
    }

    @Test
    fun homeLoop_nextCheckAfterRefreshInterval_anHourWhenUnder30s() {
        upgrade(108, null, 120_000)
        // The broadcast is sticky, so a receiver registered when the activity starts still gets
        // it.
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        activities += Robolectric.buildActivity(HomeMainActivity::class.java).setup()
        assertEquals(1, advance(1_000, 1))
        upgrade(108, null, 20_000)
        // The first reply said 120000, so at 120 s of looper time the second check has not yet
        // run. One more second brings it, and it reads the 20000 reply.
        assertEquals(1, advance(119_000, 2))
        assertEquals(2, advance(1_000, 2))
        // 20 s is under 30 s: the next check waits an hour.
        upgrade(1, "launcher_108.apk", 120_000)
        // At 3720 s of looper time the hour after the second check has not quite passed. One more
        // second brings the third check, which reads the verCode 1 reply.
        assertEquals(2, advance(3_599_000, 3))
        assertEquals(3, advance(1_000, 3))
        // A file whose version is not newer than the installed one downloads nothing.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun withoutForegroundActivity_checkIsSkippedForAnHour() {
        upgrade(108, "launcher_108.apk", 120_000)
        assertNull(AppManager.currentActivity())
        // With no current activity the check returns 3600000 ms, one hour, and neither starts a
        // download nor shows a toast.
        assertEquals(3_600_000L, check())
        assertNull(shadowOf(app).nextStartedService)
        assertNull(ShadowToast.getLatestToast())
    }
}
