/*
 * Kotlin one-argument function object that, given a RetryState, stores the captured EmptyUiState
 * on it through setUiState and returns Unit.
 */
package app.state2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import app.state.data.EmptyUiState;
import app.state3.RetryState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BindStateLambda extends Lambda implements Function1 {
    public final EmptyUiState binder;

    public BindStateLambda(EmptyUiState binder) {
        super(1);
        this.binder = binder;
    }

    /**
     * Erased Function1 entry point: an argument that is not a RetryState throws ClassCastException
     * here.
     */
    @Override
    public Object invoke(Object value) {
        return invoke((RetryState) value);
    }

    public final Unit invoke(RetryState state) {
        // A null state throws before setUiState runs.
        Intrinsics.checkNotNullParameter(state, "it");
        state.setUiState(binder);
        return Unit.INSTANCE;
    }
}
