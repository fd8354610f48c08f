package app.home;

import app.flow.transform.Reducer;
import app.flow.transform.Reducers;
import app.lifecycle.ViewModelScopes;

public final class AppListViewModel extends androidx.lifecycle.p0_2 {
    public final Reducer store;
    public final kotlinx.coroutines.flow.a0_2<SecondaryUiState> uiState;

    public AppListViewModel() {
        Reducer reducer = Reducers.create(new SecondaryUiState(0), ViewModelScopes.get(this));
        store = reducer;
        uiState = reducer.state;
    }
}
