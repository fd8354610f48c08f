package app.repository;

import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;

import app.api.LocalAppInfo;
import app.api.PrefStore;
import d6.z;
import app.home.HomeAppItemState;
import app.function.p_2;

@o5.e_2(c = "com.selsanix.launcher.data.repository.AppRepository$addHomeAppConfig$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class AddHomeAppConfigCoroutine extends o5.h_2 implements p_2
{
    public final LocalAppInfo appInfo;
    public final HomeAppItemState request;

    public AddHomeAppConfigCoroutine(final HomeAppItemState request, final LocalAppInfo appInfo, final m5.d_2<? super AddHomeAppConfigCoroutine> completion) {
        super(2, (m5.d_2) completion);
        this.request = request;
        this.appInfo = appInfo;
    }

    @Override
    public final m5.d_2<k5.h_2> q(Object value, m5.d_2<?> completion) {
        return (m5.d_2<k5.h_2>) (m5.d_2) new AddHomeAppConfigCoroutine(this.request, this.appInfo, (m5.d_2) completion);
    }

    @Override
    public final Object i(Object scope, Object completion) {
        return ((AddHomeAppConfigCoroutine) (Object) this.q((z) scope, (m5.d_2) completion)).s(k5.h_2.a);
    }

    // Saves the local app into this slot and, if the slot held a remote app, also records that
    // remote package as removed under the same index. Returns a copy of the request carrying the
    // local app's icon, package and name.
    @Override
    public final Object s(Object result) {
        d4.e_2.t(result);
        PrefStore.saveHomeApp(this.appInfo.packageName, this.request.index);
        HomeAppInfoAM remote = this.request.remote;
        if(remote != null) {
            AppInfoAM data = remote.data;
            if(data != null) {
                String pkg = data.pkg;
                // A null or empty remote package records nothing.
                if(pkg != null && pkg.length() != 0) {
                    PrefStore.saveRemovedRemotePkg(pkg, this.request.index);
                }
            }
        }

        return HomeAppItemState.copyWith(this.request, this.appInfo.icon, this.appInfo.packageName, this.appInfo.appName, 37);
    }
}
