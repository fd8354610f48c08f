/*
 * Builds a Reducer with fixed settings: eager sharing, a state replay of 1 and the default
 * dispatcher for the reducing flow.
 */
package app.flow.transform;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.SharingStarted;

/**
 * 创建 UDF 状态流
 */
public final class UdfFactory {
    /**
     * Eager sharing starts collecting in provideScope at once. A buffer size of 1 lets each new
     * collector get the latest state, and the reducing work runs on Dispatchers.Default.
     */
    public static <Intent extends Action<S>, S extends State> Reducer<Intent, S> createStore(S initialState, CoroutineScope provideScope) {
        SharingStarted stateFlowSharingMode = SharingStarted.Companion.getEagerly();
        CoroutineContext flowOn = Dispatchers.getDefault();
        Intrinsics.checkNotNullParameter(flowOn, "flowOn");
        return new Reducer<>(initialState, provideScope, stateFlowSharingMode, 1, flowOn);
    }
}
