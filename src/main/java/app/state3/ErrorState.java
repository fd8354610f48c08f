package app.state3;

import app.state.data.LoadingUiState;
import app.state2.StateProvider;

/**
 * A provider that accepts an error listener of type LoadingUiState.
 */
public interface ErrorState extends StateProvider {

    void setErrorListener(LoadingUiState listener);
}
