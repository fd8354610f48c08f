/*
 * Tests LauncherActivity's agreement step against a plain HttpServer that serves only /agreement,
 * answering with the agreement.json bytes from the server-data files. Each answer is held until
 * the gate latch opens, which keeps the loading state visible. Every test starts the activity
 * through Launcher, grants the storage prompt and idles the looper until the expected view
 * appears. setUp clears preferences; tearDown opens the gate and stops the server.
 */
package com.selsanix.launcher.ui.launcher

import android.net.Uri
import android.os.Process
import android.view.View
import android.widget.TextView
import app.api.PrefStore
import com.selsanix.launcher.R
import com.selsanix.launcher.ui.home.HomeMainActivity
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/** The agreement job: first start shows the text from the server; agree is kept, reject exits. */
@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    /**
     * The expected text is read from the same bytes the server sends, so the two cannot differ.
     */
    private val json = File("src/test/resources/server-data/agreement.json").readBytes()
    private val text = JSONObject(String(json)).getJSONObject("data").getString("content")
    /**
     * The latch has count 1; once it is counted down, every later await returns at once.
     */
    private val gate = CountDownLatch(1)
    private var server: HttpServer? = null

    /** The backend on the port of the api_base_url setting; its answers wait for the gate. */
    private fun serve() {
        val port = Uri.parse(Launcher.app.getString(R.string.api_base_url)).port
        // other test runs may hold the port for a while (see com.selsanix.launcher.Backend)
        val http = (0..600).firstNotNullOf {
            runCatching { HttpServer.create(InetSocketAddress("127.0.0.1", port), 0) }.onFailure { Thread.sleep(500) }.getOrNull()
        }
        server = http.apply {
            // The handler thread blocks on the gate before answering, so the request stays pending
            // until the test counts it down.
            createContext("/agreement") { exchange ->
                gate.await()
                exchange.sendResponseHeaders(200, json.size.toLong())
                exchange.responseBody.use { it.write(json) }
            }
            start()
        }
    }

    @Before
    fun setUp() = Launcher.reset()

    @After
    fun tearDown() {
        // The gate is opened before stopping, so a handler blocked in await can finish; stop(0)
        // does not wait for exchanges in progress.
        gate.countDown()
        server?.stop(0)
    }

    /**
     * A missing view counts as not shown.
     */
    private fun shown(activity: LauncherActivity, id: Int) =
        activity.findViewById<View>(id)?.isShown == true

    private fun content(activity: LauncherActivity) = activity.findViewById<TextView>(R.id.content)!!

    @Test
    fun showsLoadingThenTheAgreementText() {
        serve()
        val activity = Launcher.start()
        Launcher.answer(activity, grant = true)
        Launcher.idleUntil { shown(activity, R.id.ml_id_loading_indicator) }
        assertFalse(content(activity).isShown)
        gate.countDown()
        Launcher.idleUntil { content(activity).text.isNotEmpty() }
        assertEquals(text, content(activity).text.toString())
        assertTrue(content(activity).isShown)
        assertFalse(shown(activity, R.id.ml_id_loading_indicator))
    }

    @Test
    fun errorStateRetriesOnceTheServerIsBack() {
        // No server is listening yet, so the first request fails and the error button appears.
        val activity = Launcher.start()
        Launcher.answer(activity, grant = true)
        Launcher.idleUntil { shown(activity, R.id.ml_id_error_button) }
        assertFalse(content(activity).isShown)
        // The gate is opened before serving, so the retry is answered at once.
        gate.countDown()
        serve()
        activity.findViewById<View>(R.id.ml_id_error_button)!!.performClick()
        Launcher.idleUntil { content(activity).text.isNotEmpty() }
        assertEquals(text, content(activity).text.toString())
    }

    @Test
    fun agreeIsRememberedAndOpensHome() {
        gate.countDown()
        serve()
        val first = Launcher.start()
        Launcher.answer(first, grant = true)
        Launcher.idleUntil { content(first).text.isNotEmpty() }
        first.findViewById<View>(R.id.agree)!!.performClick()
        // Agree starts HomeMainActivity, finishes the launcher and stores the "agreement"
        // preference as true.
        assertEquals(HomeMainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        assertTrue(PrefStore.getPref().getBoolean("agreement", false))

        // With the preference stored, a second start goes straight to home without any permission
        // prompt being answered.
        val next = Launcher.start()
        assertEquals(HomeMainActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertTrue(next.isFinishing)
    }

    @Test
    fun rejectFinishesAndEndsTheProcess() {
        gate.countDown()
        serve()
        val activity = Launcher.start()
        Launcher.answer(activity, grant = true)
        Launcher.idleUntil { content(activity).text.isNotEmpty() }
        activity.findViewById<View>(R.id.reject)!!.performClick()
        assertTrue(activity.isFinishing)
        // Reject finishes the activity, kills the app's own process and leaves the preference
        // false.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(PrefStore.getPref().getBoolean("agreement", false))
    }
}
