package app.flow.transform;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.SharingStarted;

public final class Reducer<Intent extends Action<S>, S extends State> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Reducer(S initialState, CoroutineScope provideScope, SharingStarted stateFlowSharingMode, int intentBufferSize, CoroutineContext flowOn) {
        BufferOverflow suspend = BufferOverflow.SUSPEND;
        // Received intents are emitted here; sendIntent writes into this flow.
        MutableSharedFlow<Intent> mutableSharedFlow = SharedFlowKt.MutableSharedFlow(1, 0, suspend);
        this.intents = mutableSharedFlow;
        this.state = initialState;
        /**
         * action.getIntentFlow()接收到Intent,将其展开为更新流
         */
        Flow intentFlow = FlowKt.flatMapConcat(intents, new IntentHandler(null));
        Flow flattenFlow = FlowKt.flowOn(new FlatReduceFlow(intentFlow, (Reducer) this), flowOn);
        /**
         * 将新的意图流转化为 state 的 StateFlow
         */
        stateFlow = FlowKt.shareIn(flattenFlow, provideScope, stateFlowSharingMode, intentBufferSize);
    }

    /**
     * 发送意图
     */
    public Object sendIntent(Intent action, Continuation<? super Unit> continuation) {
        Object send = intents.emit(action, continuation);
        // A suspension is passed through unchanged. Any other send result becomes k5.h_2.a.
        return send == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? send : Unit.INSTANCE;
    }

    /**
     * 接收到的业务意图
     */
    public final MutableSharedFlow<Intent> intents;
    /**
     * 当前状态
     */
    public S state;
    /**
     * 收集当前意图动作触发新的状态
     */
    public final SharedFlow<S> stateFlow;

    public static final class IntentHandler extends SuspendLambda implements Function2<Object, Object, Object> {
        public Object intent;

        public IntentHandler(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(Object action, Object continuation) {
            return ((IntentHandler) create(action, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation continuation) {
            IntentHandler intentHandler = new IntentHandler(continuation);
            // Each intent gets a fresh handler holding its own value, so handlers never share an
            // intent.
            intentHandler.intent = value;
            return intentHandler;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            kotlin.ResultKt.throwOnFailure(result);
            // Every emitted intent must be an Action, or this throws ClassCastException.
            Action action = (Action) intent;
            Log.i("UDF", "接收到 udf intent " + action);
            // 获取意图流
            return action.toPartialUiStateFlow();
        }
    }
}
