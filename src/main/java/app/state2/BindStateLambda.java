package app.state2;

import app.function.Function1;

import app.base.Unit;
import app.state.data.EmptyUiState;
import app.state3.RetryState;

import app.lang.Checks;
import app.lang.ArityFunction;

/**
 * Wires the empty UI state as the retry listener on the state it receives.
 */
public final class BindStateLambda extends ArityFunction implements Function1 {
    public final EmptyUiState binder;

    public BindStateLambda(EmptyUiState binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public Object invoke(Object value) {
        // Throws ClassCastException if the argument is not a RetryState.
        return invoke((RetryState) value);
    }

    public final Unit invoke(RetryState state) {
        Checks.checkParameter(state, "it");
        state.setRetryListener(binder);
        return Unit.INSTANCE;
    }
}
