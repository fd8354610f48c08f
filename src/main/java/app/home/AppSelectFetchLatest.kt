package app.home

import app.repository.LocalAppRepository
import app.state.data.EmptyUiState
import app.state.data.ErrorUiState
import app.state.view.EmptyStateView
import app.state.view.ErrorStateView
import app.state.view.LoadingStateView
import app.common.gridAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Shows the loading state, leaves the packages in apps out of the device's installed apps, then
 * shows the grid, an empty state or an error state.
 */
/** The app selector under the name its loader uses. */
typealias AppSelectDialogFragment = AppSelectFragment

suspend fun AppSelectDialogFragment.fetchLatestApps() {
    stateLayout.showState<LoadingStateView>(257, null)
    try {
        val repository = LocalAppRepository()
        val appList = withContext(repository.dispatcher) {
            repository.loadAll()
        }
        // Filters in place, so the grid leaves out the packages in apps; an empty result falls
        // through to the empty state.
        appList.removeAll {
            apps.contains(it.packageName)
        }
        if (appList.isNotEmpty()) {
            stateLayout.showContent()
            gridView.gridAdapter.setItems(appList, diffCallback)
        } else {
            stateLayout.showState<EmptyStateView>(258) {
                setUiState(EmptyUiState("未找到应用", 125))
            }
        }
        // Set only on success, so a failed load leaves loadDone false, while loadStarted is
        // cleared on every exit.
        loadDone = true
    } catch (e: Throwable) {
        e.printStackTrace()
        stateLayout.showState<ErrorStateView>(259) {
            setUiState(ErrorUiState("加载出错...", false, null, false, null, 125))
        }
    } finally {
        loadStarted = false
    }
}

/** Runs fetchLatestApps as a coroutine block launched from Java. */
class AppSelectFetchLatest(private val fragment: AppSelectFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.fetchLatestApps()
}
