/*
 * Marks every home item whose localPkg matches the changed package with
 * UpdateCheck.addIconDrawable, passing null for the other two values. It works on the IO
 * dispatcher over a copy of the latest state, and nothing is dispatched if no item matched.
 */
package app.home

import app.flow.transform.dispatch
import app.pkg.PackageUiState
import app.ui.global.UpdateCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.updateAppConfigOnPkgChanged(uiState: PackageUiState) {
    withContext(Dispatchers.IO) {
        try {

            val state = uiStateFlow.replayCache.firstOrNull() ?: return@withContext
            val updateApps = state.apps.toMutableList()
            var needUpdate = false
            state.apps.forEachIndexed { index, item ->
                if (item.localPkg == uiState.pkg) {
                    needUpdate = true
                    updateApps[index] = HomeAppItemState.copyWith(
                        item, (UpdateCheck.addIconDrawable), null, null, 1 + 4 + 32
                    )
                }
            }
            if (needUpdate) {
                stateStore.dispatch(HomeUiIntent.UpdateAppsIntent(updateApps))
            }
        } catch (e: Throwable) {
            // Failures are only logged, and the state stays as it was.
            e.printStackTrace()
        }
    }
}
