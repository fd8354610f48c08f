package app.repository;

import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;

import app.api.PrefStore;
import d6.z;
import app.ui.global.UpdateCheck;
import app.home.HomeAppItemState;
import app.function.p_2;

@o5.e_2(c = "com.selsanix.launcher.data.repository.AppRepository$removeHomeAppConfigs$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RemoveHomeAppConfigsCoroutine extends o5.h_2 implements p_2
{
    public final HomeAppItemState request;

    public RemoveHomeAppConfigsCoroutine(final HomeAppItemState request, final m5.d_2<? super RemoveHomeAppConfigsCoroutine> completion) {
        super(2, (m5.d_2) completion);
        this.request = request;
    }

    @Override
    public final m5.d_2<k5.h_2> q(Object value, m5.d_2<?> completion) {
        return (m5.d_2<k5.h_2>) (m5.d_2) new RemoveHomeAppConfigsCoroutine(this.request, (m5.d_2) completion);
    }

    @Override
    public final Object i(Object scope, Object completion) {
        return ((RemoveHomeAppConfigsCoroutine) (Object) this.q((z) scope, (m5.d_2) completion)).s(k5.h_2.a);
    }

    @Override
    public final Object s(Object result) {
        d4.e_2.t(result);
        // A local-only slot just has its saved package cleared. Any other slot keeps its saved
        // package untouched and instead records its remote package as removed under the same
        // index.
        if(this.request.isLocalOnly()) {
            PrefStore.saveHomeApp((String)null, this.request.index);
        } else {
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
        }

        // The returned copy shows the add icon, with package and name set to null.
        return HomeAppItemState.copyWith(this.request, UpdateCheck.getAddIconDrawable(), null, null, 33);
    }
}
