/*
 * Coroutine body that empties one home-screen slot and returns its new state, showing the add icon
 * with no package or name. create copies the request into each fresh instance, and invoke runs the
 * body at once. The body never suspends, so the change is written to PrefStore before the state is
 * returned.
 */
package app.repository;

import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;

import app.api.PrefStore;
import app.ui.global.UpdateCheck;
import app.home.HomeAppItemState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.selsanix.launcher.data.repository.AppRepository$removeHomeAppConfigs$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RemoveHomeAppConfigsCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final HomeAppItemState request;

    public RemoveHomeAppConfigsCoroutine(final HomeAppItemState request, final Continuation<? super RemoveHomeAppConfigsCoroutine> completion) {
        super(2, (Continuation) completion);
        this.request = request;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RemoveHomeAppConfigsCoroutine(this.request, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RemoveHomeAppConfigsCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // A slot with a local package just has it cleared. Any other slot keeps its saved
        // package untouched and instead records its remote package as removed under the same
        // index.
        if(this.request.hasLocalPkg()) {
            PrefStore.saveHomeApp(null, this.request.index);
        } else {
            HomeAppInfoAM remote = this.request.remote;
            // The remote record is written only when remote, data and pkg all exist and pkg is
            // non-empty; otherwise nothing at all is saved for this slot.
            if(remote != null) {
                AppInfoAM data = remote.data;
                if(data != null) {
                    String pkg = data.pkg;
                    if(pkg != null && pkg.length() != 0) {
                        PrefStore.saveRemovedRemotePkg(pkg, this.request.index);
                    }
                }
            }
        }

        // The returned state swaps the icon for the add icon and passes null for package and name,
        // whichever branch ran above.
        return HomeAppItemState.copyWith(this.request, UpdateCheck.getAddIconDrawable(), null, null, 33);
    }
}
