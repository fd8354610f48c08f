package app.home

import app.repository.AppRepository
import kotlinx.coroutines.withContext

/**
 * Removal runs on the repository dispatcher; its result is then dispatched as an UpdateAppIntent.
 */
suspend fun HomeViewModel.removeAppConfig(config: HomeAppItemState) {
    withContext(AppRepository().dispatcher) {
        removeAppConfigFromStore(config)
    }.also {
        stateStore.dispatch(HomeUiIntent.UpdateAppIntent(it))
    }
}
