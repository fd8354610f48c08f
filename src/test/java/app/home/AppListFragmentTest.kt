/*
 * Drives the all-apps page through AllApps helpers, which start a server, register packages, open
 * the page, and find, focus and press its cells. Each test opens the page, acts on a cell, then
 * checks the listed apps, the started intent, the dialog or toast, or where focus lands. The last
 * test instead uses a bare RvalVerticalGridView in an empty activity.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.home.AllApps.app
import com.selsanix.launcher.R
import ixsavo.rval.RvalVerticalGridView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerStandIn

/** Job 11: the all-apps page of the home screen. */
@RunWith(RobolectricTestRunner::class)
class AppListFragmentTest {
    /**
     * Nullable so tearDown skips stop when AllApps.server failed in setUp before the field was
     * set.
     */
    private var server: ServerStandIn? = null

    @Before
    fun setUp() {
        server = AllApps.server()
        AllApps.install("com.example.video", "Video")
        AllApps.install("com.example.settings", "Settings", system = true)
        // One user app, one flagged as a system app and one installed with launchable set to
        // false.
        AllApps.install("com.example.service", "Service", launchable = false)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun listsLaunchableAppsExceptTheLauncher() {
        val activity = AllApps.openAllApps()
        val shown = AllApps.shown(activity)
        // The names are sorted because grid order is not what is checked here; the package
        // installed with launchable set to false must not appear.
        assertEquals(listOf("com.example.settings", "com.example.video"), shown.map { it.packageName }.sorted())
        val cell = AllApps.cell(activity, "com.example.video")
        assertEquals("Video", cell.requireViewById<TextView>(R.id.name).text.toString())
        assertNotNull(cell.requireViewById<ImageView>(R.id.icon).drawable)
    }

    @Test
    fun clickStartsTheLaunchIntent() {
        val activity = AllApps.openAllApps()
        AllApps.cell(activity, "com.example.video").performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.example.video.Main", started.component?.className)
    }

    @Test
    fun menuOffersUninstallForUserAppsAndToastsForSystemApps() {
        val activity = AllApps.openAllApps()
        AllApps.cell(activity, "com.example.video").requestFocus()
        AllApps.press(activity, KeyEvent.KEYCODE_MENU)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Position 1 is the entry clicked next, and it must start the uninstall request checked
        // below.
        assertEquals(listOf("关闭", "卸载"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        list.performItemClick(null, 1, 1L)
        val delete = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.example.video", delete.dataString)

        AllApps.cell(activity, "com.example.settings").requestFocus()
        AllApps.press(activity, KeyEvent.KEYCODE_MENU)
        // For the system app the menu key gives a toast instead of a dialog, and no activity is
        // started.
        assertEquals("系统应用不允许卸载。", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun focusUpFromTheFirstRowReturnsToTheHomePage() {
        val activity = AllApps.openAllApps()
        val pager = activity.requireViewById<ViewPager>(R.id.viewPager)
        // The first shown app sits in the first row, where moving up leaves the grid.
        val cell = AllApps.cell(activity, AllApps.shown(activity).first().packageName)
        cell.requestFocus()
        AllApps.dpad(cell, View.FOCUS_UP)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun focusSearchWithNothingFocusedInAnEmptyGridFindsNothing() {
        // The grid sits in a plain activity with no items and no focused child, so focusSearch
        // gets null as its start view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = RvalVerticalGridView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(grid) })
        grid.focusSearchHelper.focusSearchOptEnabled = true
        assertNull(grid.focusSearch(null, View.FOCUS_DOWN))
    }
}
