package app.home

import app.api.LocalAppInfo
import app.repository.AppRepository
import kotlinx.coroutines.withContext

/**
 * Stores the config off the main dispatcher, then hands the returned result to the store as an
 * UpdateAppIntent.
 */
suspend fun HomeViewModel.addAppConfig(config: HomeAppItemState, appInfo: LocalAppInfo) {
    withContext(AppRepository().dispatcher) {
        addAppConfigToStore(config, appInfo)
    }.also {
        stateStore.dispatch(HomeUiIntent.UpdateAppIntent(it))
    }

}
