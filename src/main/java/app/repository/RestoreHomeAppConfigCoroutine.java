/*
 * Coroutine body that resets one home slot, identified only by its index, by writing null over
 * both of its stored records, and returns Unit rather than a new slot state.
 */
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
    // Slot key passed to both PrefStore writes; no range check happens here.
    public final int index;

    public RestoreHomeAppConfigCoroutine(final int index, final Continuation<? super RestoreHomeAppConfigCoroutine> completion) {
        super(2, (Continuation) completion);
        this.index = index;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create carries only the index into the new instance; the value argument is ignored.
        return (Continuation<Unit>) (Continuation) new RestoreHomeAppConfigCoroutine(this.index, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreHomeAppConfigCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Clears both records for the slot: the saved local app and the removed remote package.
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The local record is cleared first; if that write throws, the removed-remote record stays
        // as it was.
        PrefStore.saveHomeApp(null, this.index);
        PrefStore.saveRemovedRemotePkg(null, this.index);
        return Unit.INSTANCE;
    }
}
