/*
 * Coroutine body that assigns a local app to one home-screen slot and returns the updated slot
 * state. It first saves the app's package under the slot index. Then, if the slot already held a
 * remote app with a non-empty package, it records that package as removed for the same index.
 * create copies the request and app into each new instance, and invoke builds that instance and
 * runs the body at once; the body never suspends, so it finishes in one pass.
 */
package app.repository;

import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;

import app.api.LocalAppInfo;
import app.api.PrefStore;
import app.home.HomeAppItemState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.selsanix.launcher.data.repository.AppRepository$addHomeAppConfig$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class AddHomeAppConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final LocalAppInfo appInfo;
    public final HomeAppItemState request;

    public AddHomeAppConfigCoroutine(final HomeAppItemState request, final LocalAppInfo appInfo, final Continuation<? super AddHomeAppConfigCoroutine> completion) {
        super(2, (Continuation) completion);
        this.request = request;
        this.appInfo = appInfo;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AddHomeAppConfigCoroutine(this.request, this.appInfo, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AddHomeAppConfigCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the resumed result carries one; otherwise the value is ignored.
        kotlin.ResultKt.throwOnFailure(result);
        PrefStore.saveHomeApp(this.appInfo.packageName, this.request.index);
        HomeAppInfoAM remote = this.request.remote;
        // If remote, data or pkg is missing, or pkg is empty, the removed-remote record is skipped
        // and only the local save remains.
        if(remote != null) {
            AppInfoAM data = remote.data;
            if(data != null) {
                String pkg = data.pkg;
                if(pkg != null && pkg.length() != 0) {
                    PrefStore.saveRemovedRemotePkg(pkg, this.request.index);
                }
            }
        }

        return HomeAppItemState.copyWith(this.request, this.appInfo.icon, this.appInfo.packageName, this.appInfo.appName, 37);
    }
}
