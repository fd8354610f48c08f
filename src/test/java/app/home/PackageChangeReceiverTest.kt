/*
 * Opens the all-apps page, changes Robolectric's package manager and sends the matching package
 * broadcast with AllApps.broadcast. It then idles until both the all-apps list and the home view
 * model show the change. slot reads the newest state replayed by uiStateFlow and picks the app
 * with the given index.
 */
package app.home

import android.content.Intent
import app.api.PrefStore
import app.home.AllApps.app
import com.selsanix.launcher.ui.home.HomeMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerStandIn

/** Job 12: package changes reach the all-apps list and the home slots. */
@RunWith(RobolectricTestRunner::class)
class PackageChangeReceiverTest {
    private var server: ServerStandIn? = null

    @Before
    fun setUp() {
        server = AllApps.server()
        AllApps.install("com.example.video", "Video")
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun labels(activity: HomeMainActivity) = AllApps.shown(activity).map { it.appName }

    private fun slot(activity: HomeMainActivity, index: Int) =
        activity.getViewModel().uiStateFlow.replayCache.last().apps.first { it.index == index }

    @Test
    fun installAddsTheApp() {
        val activity = AllApps.openAllApps()
        AllApps.install("com.example.music", "Music")
        // The broadcast only names the package, so the package has to be registered before it is
        // sent.
        AllApps.broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.music")
        AllApps.idleUntil { "Music" in labels(activity) }
        assertEquals(listOf("Music", "Video"), labels(activity).sorted())
    }

    @Test
    fun removeTakesTheAppOffTheListAndOutOfItsSlot() {
        // Saved before the page opens, so slot 1 loads with the local app.
        PrefStore.saveHomeApp("com.example.video", 1)
        val activity = AllApps.openAllApps()
        AllApps.idleUntil { slot(activity, 1).localPkg == "com.example.video" }
        shadowOf(app.packageManager).removePackage("com.example.video")
        AllApps.broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.video")
        AllApps.idleUntil { "Video" !in labels(activity) && slot(activity, 1).localPkg == null }
        // Removal clears the slot's package and its label, not only the list entry.
        assertFalse(slot(activity, 1).hasLocalPkg())
        assertEquals(null, slot(activity, 1).localName)
    }

    @Test
    fun replaceRefreshesTheLabel() {
        PrefStore.saveHomeApp("com.example.video", 1)
        val activity = AllApps.openAllApps()
        AllApps.idleUntil { slot(activity, 1).localName == "Video" }
        AllApps.install("com.example.video", "Video HD")
        // An update arrives as REMOVED and then ADDED, both with replacing set. The slot must keep
        // its package and take the new label.
        AllApps.broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.video", replacing = true)
        AllApps.broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.video", replacing = true)
        AllApps.idleUntil { labels(activity) == listOf("Video HD") && slot(activity, 1).localName == "Video HD" }
        assertEquals("com.example.video", slot(activity, 1).localPkg)
    }
}
