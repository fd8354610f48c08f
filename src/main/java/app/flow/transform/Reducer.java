/*
 * Store for one-way data flow. Actions sent through sendIntent are emitted into the intents shared
 * flow. Each action is expanded one at a time into its own update flow by IntentHandler. The
 * result is wrapped in FlatReduceFlow together with this reducer, moved to the flowOn context, and
 * shared into a MutableSharedFlow. A coroutine started in provideScope drives that sharing, and
 * consumers read it through stateFlow. Buffer size, overflow policy and upstream are worked out in
 * the constructor from intentBufferSize and from the ChannelFlow settings of the wrapped flow, if
 * it has any.
 */
package app.flow.transform;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.internal.ChannelFlow;

public final class Reducer<Intent extends Action<S>, S extends State> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Reducer(S initialState, CoroutineScope provideScope, SharingStarted stateFlowSharingMode, int intentBufferSize, CoroutineContext flowOn) {
        BufferOverflow suspend = BufferOverflow.SUSPEND;
        // Replay 1 with no extra buffer: the latest action is replayed to a subscriber that joins
        // late, and emit suspends while a subscriber has not yet taken it.
        this.intents = SharedFlowKt.MutableSharedFlow(1, 0, suspend);
        // Only the field holds the initial state; stateSharedFlow starts with no value.
        this.state = initialState;
        /**
         * action.toPartialUiStateFlow()接收到Intent,将其展开为更新流
         */
        Flow intentFlow = FlowKt.flatMapConcat(intents, new IntentHandler(null));
        Flow flattenFlow = FlowKt.flowOn(new FlatReduceFlow(intentFlow, (Reducer) this), flowOn);
        // 根据上游的缓冲配置计算共享流的额外缓冲容量
        int defaultCapacity = Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core();
        // Fills the shared buffer up to the default channel capacity minus the replay count. For
        // example, with a default of 64 and intentBufferSize 1, the extra capacity is 63; a replay
        // count at or above the default gives 0.
        int extraCapacity = (intentBufferSize >= defaultCapacity ? intentBufferSize : defaultCapacity) - intentBufferSize;
        SharingConfig sharingConfig = null;
        // The channel operators are taken off a ChannelFlow, and its capacity and context go into
        // the shared flow instead.
        if (flattenFlow instanceof ChannelFlow) {
            ChannelFlow channelFlow = (ChannelFlow) flattenFlow;
            Flow upstream = channelFlow.dropChannelOperators();
            if (upstream != null) {
                BufferOverflow overflow = channelFlow.onBufferOverflow;
                int capacity = channelFlow.capacity;
                // An explicit positive capacity replaces the default-based value.
                if (capacity != Channel.OPTIONAL_CHANNEL && capacity != Channel.BUFFERED && capacity != Channel.RENDEZVOUS) {
                    extraCapacity = capacity;
                } else if (overflow == suspend) {
                    if (capacity == Channel.RENDEZVOUS) {
                        extraCapacity = 0;
                    }
                } else if (intentBufferSize == 0) {
                    extraCapacity = 1;
                } else {
                    extraCapacity = 0;
                }
                sharingConfig = new SharingConfig(extraCapacity, channelFlow.context, overflow, upstream);
            }
        }
        if (sharingConfig == null) {
            // A flow that is not a ChannelFlow is shared as it is, with an empty context, the
            // suspend policy and the default-based capacity.
            sharingConfig = new SharingConfig(extraCapacity, EmptyCoroutineContext.INSTANCE, suspend, flattenFlow);
        }
        // Replay is intentBufferSize, so with UdfFactory's value of 1 every new collector gets the
        // latest state at once.
        MutableSharedFlow stateSharedFlow = SharedFlowKt.MutableSharedFlow(intentBufferSize, sharingConfig.extraCapacity, sharingConfig.overflow);
        // 共享协程的启动模式
        int startMode;
        // The start mode depends only on the sharing mode: 1 for SharingStarted.Eagerly, otherwise 4.
        if (Intrinsics.areEqual(stateFlowSharingMode, SharingStarted.Companion.getEagerly())) {
            startMode = 1;
        } else {
            startMode = 4;
        }
        CoroutineStart start;
        // Eagerly maps to DEFAULT; every other sharing mode maps to UNDISPATCHED.
        if (startMode == 2) {
            start = CoroutineStart.LAZY;
        } else {
            start = startMode == 1 ? CoroutineStart.DEFAULT : CoroutineStart.UNDISPATCHED;
        }
        // Starts the coroutine in provideScope that collects the upstream into stateSharedFlow
        // under the chosen sharing mode.
        FlatReduceFlowKt.launchSharing(provideScope, sharingConfig.context, start, stateFlowSharingMode, sharingConfig.upstream, stateSharedFlow);
        /**
         * 将新的意图流转化为 state 的 StateFlow
         */
        stateFlow = FlowKt.asSharedFlow(stateSharedFlow);
    }

    /**
     * The upstream and buffer settings the state is shared with.
     */
    private static final class SharingConfig {
        final int extraCapacity;
        final CoroutineContext context;
        final BufferOverflow overflow;
        final Flow upstream;

        SharingConfig(int extraCapacity, CoroutineContext context, BufferOverflow overflow, Flow upstream) {
            this.extraCapacity = extraCapacity;
            this.context = context;
            this.overflow = overflow;
            this.upstream = upstream;
        }
    }

    /**
     * 发送意图
     */
    public Object sendIntent(Intent action, Continuation<? super Unit> continuation) {
        // Emitting into intents, which has replay 1 and no extra buffer, can suspend while a slow
        // subscriber still holds the previous action.
        Object send = intents.emit(action, continuation);
        // A suspension is passed through unchanged. Any other send result becomes Unit.INSTANCE.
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

    /**
     * Suspend function with two arguments that flatMapConcat calls once per action. invoke builds
     * a new instance through create, so each call works on its own captured action.
     */
    public static final class IntentHandler extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * The action passed to create; invokeSuspend reads it.
         */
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
            intentHandler.intent = value;
            return intentHandler;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // Rethrows if the coroutine was resumed with a failure, before the action is used.
            kotlin.ResultKt.throwOnFailure(result);
            Action action = (Action) intent;
            Log.i("UDF", "接收到 udf intent " + action);
            // 获取意图流
            return action.toPartialUiStateFlow();
        }
    }
}
