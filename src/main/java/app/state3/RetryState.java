package app.state3;

import app.state.data.EmptyUiState;
import app.state2.StateProvider;

/**
 * A provider that shows an EmptyUiState.
 */
public interface RetryState extends StateProvider {

    void setUiState(EmptyUiState uiState);
}
