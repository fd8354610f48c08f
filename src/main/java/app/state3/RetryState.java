package app.state3;

import app.state.data.EmptyUiState;
import app.state2.StateProvider;

/**
 * A provider that accepts a retry listener of type EmptyUiState.
 */
public interface RetryState extends StateProvider {

    void setRetryListener(EmptyUiState listener);
}
