/*
 * Runs the app's network client against an in-process HttpServer that records each request's query
 * parameters. It checks that the common parameters are attached to every call and that
 * checkOrThrow turns a failed result into an ApiException. setUp points the global client config
 * and App.channel at this server. tearDown restores the saved config, channel and common-parameter
 * map so later tests in the same JVM see them as before.
 */
package c7

import app.api.ApiClientConfig
import app.api.ApiException
import app.api.ApiService
import com.selsanix.launcher.App
import com.selsanix.launcher.data.checkOrThrow
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The network client: common parameters on every request, and checkOrThrow on a failed result. */
@RunWith(RobolectricTestRunner::class)
class CommonParamsTest {
    /**
     * The handler runs on the server's own threads while the test reads from its thread, so a
     * copy-on-write list is used; entries are in the order requests arrived.
     */
    private val queries = CopyOnWriteArrayList<Map<String, String>>()
    /**
     * Port 0 lets the system choose a free port; the real one is read back from http.address.port
     * when the base URL is built.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val config = AppInitializer.apiClientConfig
    private val channel = App.channel
    /**
     * The map is copied into a new HashMap so that clearing the original in tearDown does not also
     * empty this snapshot.
     */
    private val params = HashMap(d7.CommonParams.params)

    @Before
    fun setUp() {
        // The query is split on & and = while still percent-encoded, so values are compared in
        // their encoded form. A part without '=' maps its whole text to itself, because
        // substringAfter returns the input when the delimiter is missing.
        http.createContext("/") { exchange ->
            queries += exchange.requestURI.rawQuery.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            // Only /notice fails, with code 500; every other path gets a code 0 payload that can
            // also be read as agreement data.
            val body = if (exchange.requestURI.path == "/notice") """{"code":500,"msg":"维护中"}"""
            else """{"code":0,"msg":"ok","data":{"content":"text","times":0,"gravity":0,"refreshInterval":0}}"""
            val bytes = body.toByteArray()
            // The length is taken from the encoded bytes, not the characters, because the failure
            // message is multibyte in UTF-8.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        App.channel = "tv 01"
        // the app's own config, with the base URL pointed at this test's server
        AppInitializer.apiClientConfig = object : ApiClient.Config {
            // The app's real config is wrapped, so its interceptors and common parameters stay in
            // effect.
            val config = ApiClientConfig()
            override fun configure(okBuilder: OkHttpClient.Builder, retrofitBuilder: Retrofit.Builder) {
                config.configure(okBuilder, retrofitBuilder)
                // The base URL is set after the delegate has configured the builder, so it
                // replaces whatever base URL the app's config set.
                retrofitBuilder.baseUrl("http://127.0.0.1:${http.address.port}/")
            }

            // Common parameters come from the app's own config unchanged.
            override fun addCommonParams() = config.addCommonParams()
        }
    }

    @After
    fun tearDown() {
        http.stop(0)
        // the client's set-up is global: leave it as the other tests had it
        AppInitializer.apiClientConfig = config
        App.channel = channel
        // Clear-then-putAll brings the map back to exactly the snapshot, removing any key added
        // during the test.
        d7.CommonParams.params.clear()
        d7.CommonParams.params.putAll(params)
    }

    @Test
    fun everyRequestCarriesTheCommonParametersAndTheSameDuid() = runBlocking {
        assertEquals("text", ApiClient.create(ApiService::class.java).getAgreement().data!!.content)
        ApiClient.create(ApiService::class.java).getHome()
        // runBlocking waits for each call, so the first two entries are getAgreement's then
        // getHome's; the destructuring fails if fewer than two requests arrived.
        val (first, second) = queries
        // App.channel "tv 01" arrives as appId, and the raw query shows its space as %20.
        assertEquals("tv%2001", first["appId"])
        assertEquals("107", first["verCode"])
        assertEquals("2.0.7", first["verName"])
        // The duid must be 32 lowercase hex characters.
        assertTrue(first["duid"]!!.matches(Regex("[0-9a-f]{32}")))
        // the second client is set up again, and keeps the duid made the first time
        assertEquals(first, second)
    }

    @Test
    fun checkOrThrowThrowsTheFailedResult() = runBlocking {
        val ok = ApiClient.create(ApiService::class.java).getAgreement()
        // On success checkOrThrow hands back the very same response object.
        assertSame(ok, ok.checkOrThrow())
        val failed = ApiClient.create(ApiService::class.java).getNotice()
        try {
            failed.checkOrThrow()
            fail()
        } catch (e: ApiException) {
            assertEquals("维护中", e.message)
            // The exception keeps the failed response itself as its payload.
            assertSame(failed, e.payload)
        }
    }
}
