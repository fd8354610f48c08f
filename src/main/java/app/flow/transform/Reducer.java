package app.flow.transform;

import android.util.Log;

import d6.g1_2;
import d6.o1_2;
import d6.z;

import kotlinx.coroutines.flow.b0_2;
import kotlinx.coroutines.flow.c_2;
import kotlinx.coroutines.flow.f0_2;
import kotlinx.coroutines.flow.g0_2;
import kotlinx.coroutines.flow.o_2;
import kotlinx.coroutines.flow.p_2;
import kotlinx.coroutines.flow.v_2;
import kotlinx.coroutines.flow.y_2;
import kotlinx.coroutines.internal.q_2;

public final class Reducer<Intent extends Action<S>, S extends State> {

    public Reducer(S initialState, z provideScope, g0_2 stateFlowSharingMode, int intentBufferSize, m5.f_2 flowOn) {
        f6.f_2 suspend = f6.f_2.SUSPEND;
        // Received intents are emitted here; sendIntent writes into this flow.
        b0_2<Intent> mutableSharedFlow = com.google.gson.internal.i_2.a(1, 0, suspend);
        this.intents = mutableSharedFlow;
        this.state = initialState;
        /**
         * action.getIntentFlow()接收到Intent,将其展开为更新流
         */
        p_2 intentFlow = new p_2(new o_2(new IntentHandler(null), intents));
        c_2 flattenFlow = c2.b_2.m(new ReducedStateFlow(intentFlow, this), flowOn);
        // 根据上游的缓冲配置计算共享流的额外缓冲容量
        int defaultCapacity = f6.g_2.a_2.b;
        // This is never negative; a buffer at or above the default gives 0.
        int extraCapacity = (intentBufferSize >= defaultCapacity ? intentBufferSize : defaultCapacity) - intentBufferSize;
        f0_2 sharingConfig = null;
        if (flattenFlow instanceof g6.f_2) {
            g6.f_2 channelFlow = (g6.f_2) flattenFlow;
            c_2 upstream = channelFlow.g();
            if (upstream != null) {
                f6.f_2 overflow = channelFlow.g;
                int capacity = channelFlow.f;
                // Any capacity other than -3, -2 or 0 is taken as the extra capacity unchanged.
                if (capacity != -3 && capacity != -2 && capacity != 0) {
                    extraCapacity = capacity;
                } else if (overflow == suspend) {
                    if (capacity == 0) {
                        extraCapacity = 0;
                    }
                } else if (intentBufferSize == 0) {
                    extraCapacity = 1;
                } else {
                    extraCapacity = 0;
                }
                // When the flow has an upstream, sharing uses that upstream and its own settings
                // instead of the wrapped flow.
                sharingConfig = new f0_2<>(extraCapacity, channelFlow.e, overflow, upstream);
            }
        }
        if (sharingConfig == null) {
            sharingConfig = new f0_2<>(extraCapacity, m5.g_2.e, suspend, flattenFlow);
        }
        b0_2 stateSharedFlow = com.google.gson.internal.i_2.a(intentBufferSize, sharingConfig.b, sharingConfig.c);
        c_2 upstreamFlow = sharingConfig.a;
        q_2 initialValue = com.google.gson.internal.i_2.c;
        // 共享协程的启动模式
        int startMode;
        // The start mode depends only on the sharing mode: 1 for g0_2.a_2.a, otherwise 4.
        if (v5.h_2.a(stateFlowSharingMode, g0_2.a_2.a)) {
            startMode = 1;
        } else {
            startMode = 4;
        }
        v_2 newIntentFlow = new v_2(stateFlowSharingMode, upstreamFlow, stateSharedFlow, initialValue, null);
        // 协程上下文
        m5.f_2 uiStateContext = d6.s_2.b(provideScope, sharingConfig.d);
        o1_2 job;
        if (startMode == 2) {
            job = new g1_2(uiStateContext, newIntentFlow);
        } else {
            job = new o1_2(uiStateContext, true);
        }
        job.l0(startMode, job, newIntentFlow);
        /**
         * 将新的意图流转化为 state 的 StateFlow
         */
        uiState = new y_2<>(stateSharedFlow, job);
    }

    /**
     * 发送意图
     */
    public Object sendIntent(Intent action, m5.d_2<? super k5.h_2> continuation) {
        Object send = intents.d(action, continuation);
        // A suspension is passed through unchanged. Any other send result becomes k5.h_2.a.
        return send == n5.a_2.COROUTINE_SUSPENDED ? send : k5.h_2.a;
    }

    /**
     * 接收到的业务意图
     */
    public final b0_2<Intent> intents;
    /**
     * 当前状态
     */
    public S state;
    /**
     * 收集当前意图动作触发新的状态
     */
    public final y_2<S> uiState;

    @o5.e_2(c = "com.selsanix.lib.UDFImpl$uiStateFlow$1", f = "UDF.kt", l = {}, m = "invokeSuspend")
    public static final class IntentHandler extends o5.h_2 implements u5.p_2 {
        public Object intent;

        public IntentHandler(m5.d_2 continuation) {
            super(2, continuation);
        }

        @Override
        public final Object i(Object action, Object continuation) {
            return ((IntentHandler) q(action, (m5.d_2) continuation)).s(k5.h_2.a);
        }

        @Override
        public final m5.d_2 q(Object value, m5.d_2 continuation) {
            IntentHandler intentHandler = new IntentHandler(continuation);
            // Each intent gets a fresh handler holding its own value, so handlers never share an
            // intent.
            intentHandler.intent = value;
            return intentHandler;
        }

        @Override
        public final Object s(Object result) {
            d4.e_2.t(result);
            // Every emitted intent must be an Action, or this throws ClassCastException.
            Action action = (Action) intent;
            Log.i("UDF", "接收到 udf intent " + action);
            // 获取意图流
            return action.getIntentFlow();
        }
    }
}
