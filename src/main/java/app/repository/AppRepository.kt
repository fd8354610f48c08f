/*
 * Builds the ordered list of home-screen slot states by merging remote slot configuration with the
 * app packages saved per slot in preferences. getDisplayHomeApp walks slots 0 until cols. For each
 * slot it picks a fixed remote entry, a remote entry the user removed, a saved local app, or a
 * placeholder. It hands local lookups to loadHomeApp, which reads the saved package, resolves it
 * through the package manager and falls back to the add icon. The lazily built all-apps entry is
 * appended last when requested.
 */
package app.repository

import android.content.Context
import android.content.pm.PackageItemInfo
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import app.api.LocalAppInfo
import app.api.PrefStore as Pref
import app.home.HomeAppItemState
import app.ui.global.UpdateCheck
import com.selsanix.launcher.App
import com.selsanix.launcher.R
import com.selsanix.launcher.data.HomeAppInfoAM
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppRepository(val dispatcher: CoroutineDispatcher = Dispatchers.Default) {

    private val app = App.instance

    suspend fun getDisplayHomeApp(
        homeApps: List<HomeAppInfoAM>?,
        cols: Int,
        includeAll: Boolean,
    ): List<HomeAppItemState> {
        // With no remote entries, every slot comes from preferences; with cols 4 and includeAll
        // true, the list holds 5 items, the last being the all-apps entry.
        if (homeApps == null || homeApps.isEmpty()) {
            // 没有远程配置时只加载本地保存的 APP
            return withContext(dispatcher) {
                val local = ArrayList<HomeAppItemState>(cols + 1)
                for (i in 0 until cols) {
                    local.add(loadHomeApp(i))
                }
                if (includeAll) {
                    local.add(allAppsItem.value)
                }
                local
            }
        }
        val result = ArrayList<HomeAppItemState>(cols + 1)
        for (i in 0 until cols) {
            // Only the first remote entry whose index matches the slot counts, so later duplicates
            // are ignored; slots without one use the saved local app.
            val remote = homeApps.firstOrNull { it.index == i }
            if (remote == null) {
                result.add(loadHomeApp(i))
                continue
            }
            // A fixed remote entry takes the slot with the add icon and the remote data, and null
            // is saved as the slot's package.
            if (remote.fixed) {
                result.add(HomeAppItemState(i, UpdateCheck.getAddIconDrawable(), remote, null, null))
                withContext(dispatcher) {
                    Pref.saveHomeApp(null, i)
                }
                continue
            }

            // This per-slot key holds a removed remote package, and it suppresses the remote entry
            // only while it equals that entry's package.
            val rmvRemotePkg =
                Pref.getPref().getString("home_rmv_remote_pkg_$i", null)
            if (!rmvRemotePkg.isNullOrBlank() && rmvRemotePkg == remote.data.pkg) {
                // 用户移除了此远程 APP
                result.add(loadHomeApp(i))
                continue
            }

            val localState = loadHomeApp(i)
            // A saved local app wins over the remote entry; otherwise the remote entry is shown
            // with a placeholder icon.
            if (localState.localPkg.isNullOrBlank()) {
                result.add(HomeAppItemState(i, UpdateCheck.placeholder(), remote, null, null))
            } else {
                result.add(localState)
            }
        }

        if (includeAll) {
            result.add(allAppsItem.value)
        }
        return result
    }

    /** Saves the picked app into the slot; returns the slot's new state. */
    @Suppress("UNCHECKED_CAST")
    suspend fun addHomeAppConfig(request: HomeAppItemState, appInfo: LocalAppInfo): HomeAppItemState =
        withContext(dispatcher, AddHomeAppConfigCoroutine(request, appInfo, null) as suspend CoroutineScope.() -> HomeAppItemState)

    /** Empties the slot; returns the slot's new state. */
    @Suppress("UNCHECKED_CAST")
    suspend fun removeHomeAppConfigs(request: HomeAppItemState): HomeAppItemState =
        withContext(dispatcher, RemoveHomeAppConfigsCoroutine(request, null) as suspend CoroutineScope.() -> HomeAppItemState)

    fun loadHomeApp(index: Int): HomeAppItemState {
        val context: Context = app

        val pkg = Pref.getPref().getString("home_app_$index", null)
        if (pkg.isNullOrBlank()) {
            return HomeAppItemState(index, UpdateCheck.getAddIconDrawable(), null, null, null)
        }
        val appInfo: PackageItemInfo? = runCatching {
            context.packageManager.getApplicationInfo(pkg, 0)
        }.getOrNull()
        // When the package cannot be resolved, null is saved for the slot and the slot comes back
        // empty with the add icon.
        if (appInfo == null) {
            Pref.saveHomeApp(null, index)
            return HomeAppItemState(index, UpdateCheck.getAddIconDrawable(), null, null, null)
        }
        // 安装了此 pkg
        val icon: Drawable =
            runCatching { appInfo.loadIcon(context.packageManager) }
                .getOrNull() ?: UpdateCheck.getAddIconDrawable()
        val label =
            runCatching { appInfo.loadLabel(context.packageManager).toString() }.getOrElse { ".." }

        return HomeAppItemState(index, icon, null, pkg, label)
    }

    companion object {
        @JvmField
        val allAppsItem = lazy {
            HomeAppItemState(
                -11,
                ResourcesCompat.getDrawable(
                    App.instance.resources,
                    R.drawable.ic_app_all,
                    App.instance.theme
                )!!,
                null,
                null,
                "全部应用",
                true,
            )
        }
    }
}
