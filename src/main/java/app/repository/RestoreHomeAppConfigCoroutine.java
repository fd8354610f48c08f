package app.repository;

import app.api.PrefStore;
import d6.z;
import app.function.p_2;

@o5.e_2(c = "com.selsanix.launcher.data.repository.AppRepository$restoreHomeAppConfig$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class RestoreHomeAppConfigCoroutine extends o5.h_2 implements p_2
{
    public final int appId;

    public RestoreHomeAppConfigCoroutine(final int appId, final m5.d_2<? super RestoreHomeAppConfigCoroutine> completion) {
        super(2, (m5.d_2) completion);
        this.appId = appId;
    }

    @Override
    public final m5.d_2<k5.h_2> q(Object value, m5.d_2<?> completion) {
        return (m5.d_2<k5.h_2>) (m5.d_2) new RestoreHomeAppConfigCoroutine(this.appId, (m5.d_2) completion);
    }

    @Override
    public final Object i(Object scope, Object completion) {
        return ((RestoreHomeAppConfigCoroutine) (Object) this.q((z) scope, (m5.d_2) completion)).s(k5.h_2.a);
    }

    // Clears both records for the slot: the saved local app and the removed remote package. appId
    // goes where the other calls pass the slot index.
    @Override
    public final Object s(Object result) {
        d4.e_2.t(result);
        PrefStore.saveHomeApp((String)null, this.appId);
        PrefStore.saveRemovedRemotePkg((String)null, this.appId);
        return k5.h_2.a;
    }
}
