package app.repository;

import app.api.PrefStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.selsanix.launcher.data.repository.AppRepository$restoreHomeAppConfig$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RestoreHomeAppConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final int appId;

    public RestoreHomeAppConfigCoroutine(final int appId, final Continuation<? super RestoreHomeAppConfigCoroutine> completion) {
        super(2, (Continuation) completion);
        this.appId = appId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RestoreHomeAppConfigCoroutine(this.appId, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreHomeAppConfigCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Clears both records for the slot: the saved local app and the removed remote package. appId
    // goes where the other calls pass the slot index.
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        PrefStore.saveHomeApp((String)null, this.appId);
        PrefStore.saveRemovedRemotePkg((String)null, this.appId);
        return Unit.INSTANCE;
    }
}
