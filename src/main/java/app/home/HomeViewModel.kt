/*
 * Holds the home screen's store, created from a default HomeUiState and scoped to viewModelScope,
 * and exposes its state flow. onPkgChanged rebroadcasts each package event to pkgChangeEventsFlow
 * collectors and, depending on the action code, launches the matching update of the home items.
 */
package app.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.pkg.PackageUiState
import app.flow.transform.UdfFactory
import app.flow.transform.dispatch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class HomeViewModel(app: Application) : AndroidViewModel(app) {
    val stateStore = UdfFactory.createStore<HomeUiIntent, HomeUiState>(HomeUiState(), viewModelScope)
    val uiStateFlow = stateStore.stateFlow

    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber takes the
     * event; with no subscriber, the event is dropped.
     */
    private val pkgChangeEvents =
        MutableSharedFlow<PackageUiState>(onBufferOverflow = BufferOverflow.SUSPEND)
    val pkgChangeEventsFlow: SharedFlow<PackageUiState> = pkgChangeEvents

    fun fetchInit() {
        viewModelScope.launch {
            stateStore.dispatch(HomeUiIntent.INIT)
        }
    }

    fun onPkgChanged(uiState: PackageUiState) {
        viewModelScope.launch {
            pkgChangeEvents.emit(uiState)
        }
        // Any other action value is only rebroadcast and changes no items.
        when (uiState.action) {
            1 -> {
                viewModelScope.launch {
                    updateAppConfigOnPkgChanged(uiState)
                }
            }

            3 -> {
                viewModelScope.launch {
                    updateAppConfigIconOnPkgChanged(uiState)
                }
            }
        }

    }
}
