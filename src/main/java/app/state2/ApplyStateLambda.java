package app.state2;

import app.function.Function1;

import app.base.Unit;
import app.state.data.ErrorUiState;
import app.state3.EmptyState;

import app.lang.Checks;
import app.lang.ArityFunction;

/**
 * Wires the error UI state as the empty listener on the state it receives.
 */
public final class ApplyStateLambda extends ArityFunction implements Function1 {
    public final ErrorUiState binder;

    public ApplyStateLambda(ErrorUiState binder) {
        super(1);
        this.binder = binder;
    }

    @Override
    public Object invoke(Object value) {
        // Throws ClassCastException if the argument is not an EmptyState.
        return invoke((EmptyState) value);
    }

    public final Unit invoke(EmptyState state) {
        Checks.checkParameter(state, "it");
        state.setEmptyListener(binder);
        return Unit.INSTANCE;
    }
}
