package app.state3;

import app.state.data.NetworkUiState;
import app.state2.StateProvider;

/**
 * A provider that shows a NetworkUiState.
 */
public interface LoadingState extends StateProvider {

    void setUiState(NetworkUiState uiState);
}
