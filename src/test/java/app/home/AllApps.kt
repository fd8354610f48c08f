package app.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.ApiClientConfig
import app.api.LocalAppInfo
import c7.AppInitializer
import app.common.gridAdapter
import app.presenter.ItemViewHolder
import com.selsanix.launcher.Backend
import com.selsanix.launcher.R
import com.selsanix.launcher.ui.home.HomeMainActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerStandIn

/** Plays the device for the all-apps tests: installs apps, opens the home screen, presses keys. */
object AllApps {
    val app get() = RuntimeEnvironment.getApplication()

    /** The server stand-in with the example data, on the port of api_base_url. */
    fun server(): ServerStandIn = Backend.start(File("src/test/resources/server-data"))

    /** Installs an app; with [launchable] it gets a MAIN/LAUNCHER activity. */
    fun install(pkg: String, label: String, system: Boolean = false, launchable: Boolean = true) {
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                // A non-system app gets no flags at all, so every other ApplicationInfo flag is
                // off.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(info)
        if (launchable) {
            // The activity class is the package name plus ".Main". Tests compare started intents
            // with this name.
            val main = ComponentName(pkg, "$pkg.Main")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Sends the system's package broadcast. */
    fun broadcast(action: String, pkg: String, replacing: Boolean = false) {
        // The package name travels in the URI. EXTRA_REPLACING marks whether the broadcast belongs
        // to an update.
        app.sendBroadcast(Intent(action, Uri.parse("package:$pkg")).putExtra(Intent.EXTRA_REPLACING, replacing))
    }

    /** Opens the home screen and goes to the all-apps page; returns once the list has loaded. */
    fun openAllApps(): HomeMainActivity {
        // Set before the activity is built, as the launcher does before it opens the home screen.
        AppInitializer.apiClientConfig = ApiClientConfig()
        val activity = Robolectric.buildActivity(HomeMainActivity::class.java).setup().get()
        // Page 1 of the pager is the all-apps page, and page 0 is home.
        activity.requireViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idleUntil { page(activity).gridView.gridAdapter.itemCount > 0 }
        return activity
    }

    fun page(activity: HomeMainActivity): AppListFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>().single()

    /** The apps the grid shows. */
    fun shown(activity: HomeMainActivity): List<LocalAppInfo> =
        page(activity).gridView.gridAdapter.wrapped.unmodifiableList()

    /** The laid-out cell of the app. */
    fun cell(activity: HomeMainActivity, pkg: String): View {
        val grid = page(activity).gridView
        val cells = { (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) } }
        // A cell exists only once it is laid out, so this waits until a holder for the app is
        // attached.
        idleUntil { cells().any { it.item?.packageName == pkg } }
        return cells().first { it.item?.packageName == pkg }.itemView
    }

    private val RecyclerView.ViewHolder.item
        get() = ((this as ItemBridgeAdapter.ViewHolder).viewHolder as ItemViewHolder).data as LocalAppInfo?

    /** Moves focus the way the framework does for a D-pad key: focusSearch from the focused view. */
    fun dpad(from: View, direction: Int) {
        // Nothing happens when the search finds no view or returns the same view.
        from.focusSearch(direction)?.takeIf { it != from }?.requestFocus(direction)
        idle()
    }

    /** A key press (down and up) on the window. */
    fun press(activity: HomeMainActivity, keyCode: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        idle()
    }

    /**
     * Runs main-looper work due within the next 100 ms of looper time.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper until the condition holds (the loads run on other threads). */
    fun idleUntil(condition: () -> Boolean) {
        // Ten seconds of wall clock. Each round idles the looper and then sleeps 20 ms for the
        // loader threads.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
