package app.state3;

import app.state.data.LoadingUiState;
import app.state2.StateProvider;

/**
 * A provider that shows a LoadingUiState.
 */
public interface ErrorState extends StateProvider {

    void setUiState(LoadingUiState uiState);
}
