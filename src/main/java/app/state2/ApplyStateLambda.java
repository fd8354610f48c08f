/*
 * Kotlin one-argument function object that, given an EmptyState, stores the captured ErrorUiState
 * on it through setUiState and returns Unit.
 */
package app.state2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import app.state.data.ErrorUiState;
import app.state3.EmptyState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApplyStateLambda extends Lambda implements Function1 {
    public final ErrorUiState binder;

    public ApplyStateLambda(ErrorUiState binder) {
        super(1);
        this.binder = binder;
    }

    /**
     * Erased Function1 entry point: an argument that is not an EmptyState throws
     * ClassCastException here.
     */
    @Override
    public Object invoke(Object value) {
        return invoke((EmptyState) value);
    }

    public final Unit invoke(EmptyState state) {
        // A null state throws before setUiState runs.
        Intrinsics.checkNotNullParameter(state, "it");
        state.setUiState(binder);
        return Unit.INSTANCE;
    }
}
