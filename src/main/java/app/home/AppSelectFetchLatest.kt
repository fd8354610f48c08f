package app.home

import app.repository.LocalAppRepository
import app.state.data.EmptyUiState
import app.state.data.ErrorUiState
import app.widget.listAdapter
import kotlinx.coroutines.withContext

/**
 * Shows the loading state, narrows the device's installed apps to those in apps, then shows the
 * grid, an empty state or an error state.
 */
suspend fun AppSelectDialogFragment.fetchLatestApps() {
    multiState.a(257, null)
    try {
        val repository = LocalAppRepository()
        val appList = withContext(repository.dispatcher) {
            repository.loadAppInfos()
        }
        // Filters in place, so the grid shows only packages present in apps; an empty result falls
        // through to the empty state.
        appList.retainAll {
            apps.contains(it.packageName)
        }
        if (appList.isNotEmpty()) {
            multiState.f()
            gridView.listAdapter().submitList(appList, diffCallback)
        } else {
            multiState.a(258) {
                state = EmptyUiState(message = "未找到应用")
            }
        }
        // Set only on success, so a failed load leaves loadDone false, while loadStarted is
        // cleared on every exit.
        loadDone = true
    } catch (e: Throwable) {
        e.printStackTrace()
        multiState.a(259) {
            state = ErrorUiState(message = "加载出错...")
        }
    } finally {
        loadStarted = false
    }
}
