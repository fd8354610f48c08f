package app.home

import android.util.Log
import app.flow.transform.Action
import app.flow.transform.NotLoadingFilter
import app.flow.transform.SecondWrappingFlow
import app.flow.transform.Update
import app.flow.transform.WrappingFlow
import app.repository.AppRepository
import app.repository.FetchHomeLatestCoroutine
import app.state.data.LoadState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import app.flow.transform.LoadingValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withContext

/**
 * Each intent converts itself into a cold flow of partial state updates through
 * toPartialUiStateFlow, so nothing runs until a collector subscribes.
 */
sealed class HomeUiIntent : Action<HomeUiState> {
    /**
     * Loads the app list and the latest home data concurrently in two inner flows, each wrapped
     * and then merged, and passes the merged values through NotLoadingFilter; a loading state is
     * emitted first, and failures are emitted as an error state.
     */
    object INIT : HomeUiIntent() {
        override fun toPartialUiStateFlow(): Flow<HomeUiPartialState> {
            val appsFlow = flow {
                val displayApps = AppRepository().getDisplayHomeApp(null, 4, true)
                emit(HomeUiPartialState.AppsLoaded(displayApps.toTypedArray()))
            }
            val dataFlow = flow {
                // The fetch runs on the IO dispatcher, so the blocking request stays off the
                // collector's context; the result is emitted back on the collector's context.
                val response = withContext(Dispatchers.IO) {
                    FetchHomeLatestCoroutine()
                }
                val data = response.data
                // Missing data is reported as an empty LoadState with a fixed message instead of
                // as an error, so the catch below never sees this case.
                if (data != null) {
                    emit(HomeUiPartialState.DataLoaded(data))
                } else {
                    emit(
                        HomeUiPartialState.LoaderState(
                            LoadState.Factory.emptyState("未获取到数据")
                        )
                    )
                }
            }
            // Apps and home data load concurrently
            return flowOf(WrappingFlow(appsFlow), SecondWrappingFlow(dataFlow))
                .flattenMerge()
                .transformWhile<LoadingValue<Any?>, HomeUiPartialState> { NotLoadingFilter()(this as FlowCollector<Any?>, it) }
                .onStart {
                    // onStart emits the loading state before either inner flow begins, so the UI
                    // shows loading even if both loads finish at once.
                    emit(HomeUiPartialState.LoaderState(LoadState.Factory.loadingState()))
                }
                .catch {
                    // Cancellation is not turned into an error state; returning from catch ends
                    // the flow without emitting anything more.
                    if (it is CancellationException) {
                        Log.d("@@@@@", "CancellationException")
                        return@catch
                    }
                    it.printStackTrace()
                    // Any other failure, from either inner flow or the filter, is emitted as an
                    // error LoadState, and the merged flow then completes.
                    val errorState = LoadState.Factory.errorState(it)
                    emit(HomeUiPartialState.LoaderState(errorState))
                }
        }
    }

    /**
     * Refetches the home data alone, with no loading state first; a failure is only printed, and
     * the flow completes without emitting.
     */
    object LATEST : HomeUiIntent() {
        override fun toPartialUiStateFlow(): Flow<Update<HomeUiState>> {
            return flow {
                val response = withContext(Dispatchers.IO) {
                    FetchHomeLatestCoroutine()
                }
                val data = response.data
                if (data != null) {
                    emit(HomeUiPartialState.DataLoaded(data))
                } else {
                    emit(
                        HomeUiPartialState.LoaderState(
                            LoadState.Factory.emptyState("未获取到数据")
                        )
                    )
                }
            }.catch {
                if (it is CancellationException) {
                    Log.d("Home", "CancellationException")
                    return@catch
                }
                it.printStackTrace()
            }
        }
    }

    /**
     * Emits exactly one AppsUpdated that carries the given list, then completes.
     */
    class UpdateAppsIntent(apps: List<HomeAppItemState>) : HomeUiIntent() {
        val apps: List<HomeAppItemState> = apps

        override fun toPartialUiStateFlow(): Flow<Update<HomeUiState>> {
            return flow {
                emit(HomeUiPartialState.AppsUpdated(apps))
            }
        }
    }

    /**
     * Emits exactly one AppItemUpdated for the given item, then completes.
     */
    class UpdateAppIntent(val appItemUiState: HomeAppItemState) : HomeUiIntent() {
        override fun toPartialUiStateFlow(): Flow<Update<HomeUiState>> {
            return flow {
                emit(HomeUiPartialState.AppItemUpdated(appItemUiState))
            }
        }
    }
}
