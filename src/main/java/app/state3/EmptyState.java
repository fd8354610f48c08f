package app.state3;

import app.state.data.ErrorUiState;
import app.state2.StateProvider;

/**
 * A provider that accepts an empty listener of type ErrorUiState.
 */
public interface EmptyState extends StateProvider {

    void setEmptyListener(ErrorUiState listener);
}
