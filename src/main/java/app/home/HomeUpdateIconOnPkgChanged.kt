/*
 * Reloads the icon and label of a changed package and swaps them into every home item whose
 * localPkg matches. It works on the IO dispatcher over a copy of the latest state, and it
 * dispatches only if at least one item matched.
 */
package app.home

import app.flow.transform.dispatch
import app.pkg.PackageUiState
import com.selsanix.launcher.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.updateAppConfigIconOnPkgChanged(uiState: PackageUiState) {
    withContext(Dispatchers.IO) {
        try {

            // If no state has been replayed yet, there is nothing to update, so the block returns
            // early.
            val state = uiStateFlow.replayCache.firstOrNull() ?: return@withContext
            val updateApps = state.apps.toMutableList()
            val pm = App.instance.packageManager
            val appInfo = pm.getApplicationInfo(uiState.pkg, 0)
            val icon = appInfo.loadIcon(pm)
            val name = appInfo.loadLabel(pm).toString()
            var needUpdate = false
            state.apps.forEachIndexed { index, item ->
                if (item.localPkg == uiState.pkg) {
                    needUpdate = true
                    updateApps[index] = HomeAppItemState.copyWith(
                        item, icon, item.localPkg, name, 1 + 4 + 8 + 32
                    )
                }
            }
            if (needUpdate) {
                stateStore.dispatch(HomeUiIntent.UpdateAppsIntent(updateApps))
            }
        } catch (e: Throwable) {
            // getApplicationInfo throws for a package that is not installed; that and any other
            // failure is only printed, and the state is left unchanged.
            e.printStackTrace()
        }
    }
}
