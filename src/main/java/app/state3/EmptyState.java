package app.state3;

import app.state.data.ErrorUiState;
import app.state2.StateProvider;

/**
 * A provider that shows an ErrorUiState.
 */
public interface EmptyState extends StateProvider {

    void setUiState(ErrorUiState uiState);
}
