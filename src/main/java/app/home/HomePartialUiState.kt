/*
 * Reducers that turn loader, app-list and home-data events into new HomeUiState values. Each
 * subclass holds one incoming value, and its reduce copies the given state, replacing only the
 * fields that event owns, so events can be applied one after another to a running state.
 */
package app.home

import app.flow.transform.Update
import app.repository.AppRepository
import app.state.data.LoadState
import com.selsanix.launcher.data.HomeDataAM

sealed class HomeUiPartialState : Update<HomeUiState> {
    class LoaderState(private val loaderState: LoadState) : HomeUiPartialState() {
        override suspend fun reduce(state: HomeUiState): HomeUiState {
            return state.copy(loaderUiState = loaderState)
        }
    }

    class AppsLoaded(private val apps: Array<HomeAppItemState>) : HomeUiPartialState() {
        override suspend fun reduce(state: HomeUiState): HomeUiState {
            return state.copy(apps = apps)
        }
    }

    class AppItemUpdated(private val appItemUiState: HomeAppItemState) : HomeUiPartialState() {
        override suspend fun reduce(state: HomeUiState): HomeUiState {
            val apps = state.apps
            // Writes into the current array in place, so the item's index must be inside apps'
            // bounds; the returned copy holds that same array.
            apps[appItemUiState.index] = appItemUiState
            return state.copy(apps = apps)
        }
    }

    class AppsUpdated(private val apps: List<HomeAppItemState>) : HomeUiPartialState() {
        override suspend fun reduce(state: HomeUiState): HomeUiState {
            return state.copy(apps = apps.toTypedArray())
        }
    }

    class DataLoaded(val data: HomeDataAM) : HomeUiPartialState() {
        override suspend fun reduce(state: HomeUiState): HomeUiState {
            val loaderUiState = LoadState.initial
            val apps = AppRepository().getDisplayHomeApp(data.apps, 4, includeAll = true).toTypedArray()
            // Positional copy arguments follow the constructor order: loader state, data, apps.
            return state.copy(loaderUiState, data, apps)
        }
    }
}
