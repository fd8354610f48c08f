package app.state3;

import app.state.data.NetworkUiState;
import app.state2.StateProvider;

/**
 * A provider that accepts a loading listener of type NetworkUiState.
 */
public interface LoadingState extends StateProvider {

    void setLoadingListener(NetworkUiState listener);
}
