/*
 * Holds the reducer store for the secondary app list and exposes its state as a shared flow,
 * created once with an empty default state inside the ViewModel's coroutine scope.
 */
package app.home;

import app.flow.transform.Reducer;
import app.flow.transform.UdfFactory;
import androidx.lifecycle.ViewModelKt;

public final class AppListViewModel extends androidx.lifecycle.ViewModel {
    public final Reducer<SecondaryUiIntent, SecondaryUiState> store;
    public final kotlinx.coroutines.flow.SharedFlow<SecondaryUiState> uiState;

    public AppListViewModel() {
        // The store runs in viewModelScope, so its reducers stop when the ViewModel is cleared.
        Reducer<SecondaryUiIntent, SecondaryUiState> reducer = UdfFactory.createStore(new SecondaryUiState(), ViewModelKt.getViewModelScope(this));
        store = reducer;
        // The same flow object the store writes to, so collectors see each reduced state.
        uiState = reducer.stateFlow;
    }
}
