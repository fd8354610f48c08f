/*
 * Removes a home app configuration on the repository's dispatcher and passes the returned value to
 * the store as an update intent; HomeRemoveAppConfig wraps this for launching from Java.
 */
package app.home

import app.flow.transform.dispatch
import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.removeAppConfig(config: HomeAppItemState) {
    withContext(AppRepository().dispatcher) {
        AppRepository().removeHomeAppConfigs(config)
    }.also {
        stateStore.dispatch(HomeUiIntent.UpdateAppIntent(it))
    }
}

/** Runs removeAppConfig as a coroutine block launched from Java. */
class HomeRemoveAppConfig(
    private val config: HomeAppItemState,
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.removeAppConfig(config)
}
