/*
 * Defines the actions the all-apps store can run, each turned into a flow of partial state
 * updates. INIT loads every local app on the repository's dispatcher: it first emits a loading
 * state, then either the app list or an empty state when none are found. Any failure other than
 * cancellation becomes an error state. PkgChangeIntent emits a single update carrying the changed
 * package.
 */
package app.home

import android.util.Log
import app.flow.transform.Action
import app.flow.transform.Update
import app.pkg.PackageUiState
import app.repository.LocalAppRepository
import app.state.data.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

sealed class SecondaryUiIntent : Action<SecondaryUiState> {
    object INIT : SecondaryUiIntent() {
        override fun toPartialUiStateFlow(): Flow<AppListAction> {
            return flow<AppListAction> {
                // A new repository is created on each run of INIT.
                val appRepository = LocalAppRepository()
                val list = withContext(appRepository.dispatcher) {
                    appRepository.loadAll()
                }
                if (list.isEmpty()) {
                    emit(AppListAction.SetLoaderStateAction(LoadState.emptyState("没有应用")))
                } else {
                    emit(AppListAction.SetAppsAction(list))
                }
            }.onStart {
                emit(AppListAction.SetLoaderStateAction(LoadState.loadingState()))
            }.catch { e ->
                if (e !is CancellationException) {
                    e.printStackTrace()
                    //异常状态
                    emit(AppListAction.SetLoaderStateAction(LoadState.errorState(e)))
                } else {
                    Log.d("@@@@@", "CancellationException")
                }
            }
        }
    }

    class PkgChangeIntent(val data: PackageUiState) : SecondaryUiIntent() {
        override fun toPartialUiStateFlow(): Flow<Update<SecondaryUiState>> {
            return flow<Update<SecondaryUiState>> {
                emit(AppListAction.PackageChangeAction(data))
            }
        }
    }
}
