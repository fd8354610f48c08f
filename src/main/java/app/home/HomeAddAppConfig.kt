/*
 * Adds a home app configuration on the repository's dispatcher, then dispatches the returned value
 * to the store as an update intent; HomeAddAppConfig wraps this as a suspend block for Java
 * callers.
 */
package app.home

import app.api.LocalAppInfo
import app.flow.transform.dispatch
import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.addAppConfig(config: HomeAppItemState, appInfo: LocalAppInfo) {
    withContext(AppRepository().dispatcher) {
        AppRepository().addHomeAppConfig(config, appInfo)
    }.also {
        // This runs after withContext returns, so the dispatch happens back on the caller's
        // context.
        stateStore.dispatch(HomeUiIntent.UpdateAppIntent(it))
    }

}

/** Runs addAppConfig as a coroutine block launched from Java. */
class HomeAddAppConfig(
    private val config: HomeAppItemState,
    private val appInfo: LocalAppInfo,
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.addAppConfig(config, appInfo)
}
