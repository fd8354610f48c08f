package app.flow.transform;

import d6.i0_2;
import d6.z;

import kotlinx.coroutines.flow.g0_2;

/**
 * 创建 UDF 状态流
 */
public final class UdfFactory {
    /**
     * The sharing mode and an intent buffer of 1 are fixed here; callers choose only the initial
     * state and scope.
     */
    public static <Intent extends Action<S>, S extends State> Reducer<Intent, S> createStore(S initialState, z provideScope) {
        g0_2 stateFlowSharingMode = g0_2.a_2.a;
        m5.f_2 flowOn = i0_2.a;
        v5.h_2.f(flowOn, "flowOn");
        Reducer<Intent, S> udf = new Reducer<>(initialState, provideScope, stateFlowSharingMode, 1, flowOn);
        return udf;
    }
}
