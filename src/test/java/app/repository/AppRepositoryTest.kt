/*
 * Passes lists of remote slot entries straight to AppRepository.getDisplayHomeApp and checks the
 * returned slots against saved preferences. setUp clears the preferences and registers
 * com.example.local in Robolectric's package manager, so it counts as installed while
 * com.example.gone does not. remote builds an entry whose name equals its package, and saved reads
 * the home_app_N key back.
 */
package app.repository

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.api.PrefStore
import com.selsanix.launcher.data.AppInfoAM
import com.selsanix.launcher.data.HomeAppInfoAM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** getDisplayHomeApp's slot rules: fixed remote slots, removed remote apps, local overrides. */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    @Before
    fun setUp() {
        PrefStore.getPref().edit().clear().commit()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.local"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.local" }
        })
    }

    private fun remote(index: Int, pkg: String, fixed: Boolean = false) =
        HomeAppInfoAM(AppInfoAM(pkg = pkg, name = pkg), fixed, index)

    private fun display(vararg apps: HomeAppInfoAM) =
        runBlocking { AppRepository().getDisplayHomeApp(apps.toList(), 2, false) }

    private fun saved(index: Int) = PrefStore.getPref().getString("home_app_$index", null)

    @Test
    fun fixedRemoteSlotWinsAndClearsTheSavedApp() {
        PrefStore.saveHomeApp("com.example.local", 0)
        // The fixed remote entry takes slot 0 over the saved local app, and the saved pick is
        // erased.
        val slot = display(remote(0, "com.example.fixed", fixed = true))[0]
        assertEquals("com.example.fixed", slot.remote!!.data.pkg)
        assertNull(slot.localPkg)
        assertNull(saved(0))
    }

    @Test
    fun removedRemoteAppStaysOutUntilTheSlotGetsAnotherOne() {
        PrefStore.saveRemovedRemotePkg("com.example.a", 0)
        // The removed package stays out of slot 0, while a different remote package in the same
        // slot is shown.
        assertTrue(display(remote(0, "com.example.a"))[0].isLocalOnly())
        assertEquals("com.example.b", display(remote(0, "com.example.b"))[0].remote!!.data.pkg)
    }

    @Test
    fun installedLocalAppOverridesRemoteAndUninstalledOneIsDropped() {
        PrefStore.saveHomeApp("com.example.local", 0)
        PrefStore.saveHomeApp("com.example.gone", 1)
        // Slot 0's installed pick replaces its remote app. Slot 1's pick is not installed, so its
        // remote app shows and the saved pick is cleared.
        val slots = display(remote(0, "com.example.a"), remote(1, "com.example.b"))
        assertEquals("com.example.local", slots[0].localPkg)
        assertNull(slots[0].remote)
        assertEquals("com.example.b", slots[1].remote!!.data.pkg)
        assertNull(saved(1))
    }
}
