package app.repository;

import java.util.ArrayList;
import java.util.Iterator;

import d6.z;
import app.home.HomeAppItemState;
import app.function.p_2;

@o5.e_2(c = "com.selsanix.launcher.data.repository.AppRepository$getDisplayHomeLocalApps$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class GetDisplayHomeAppsCoroutine extends o5.h_2 implements p_2
{
    public final int count;
    public final boolean includeDefault;
    public final AppRepository repository;

    public GetDisplayHomeAppsCoroutine(final int count, final boolean includeDefault, final AppRepository repository, final m5.d_2<? super GetDisplayHomeAppsCoroutine> completion) {
        super(2, (m5.d_2) completion);
        this.count = count;
        this.includeDefault = includeDefault;
        this.repository = repository;
    }

    @Override
    public final m5.d_2<k5.h_2> q(Object value, m5.d_2<?> completion) {
        return (m5.d_2<k5.h_2>) (m5.d_2) new GetDisplayHomeAppsCoroutine(this.count, this.includeDefault, this.repository, (m5.d_2) completion);
    }

    @Override
    public final Object i(Object scope, Object completion) {
        return ((GetDisplayHomeAppsCoroutine) (Object) this.q((z) scope, (m5.d_2) completion)).s(k5.h_2.a);
    }

    @Override
    public final Object s(Object result) {
        d4.e_2.t(result);
        // Items stay in slot-index order.
        ArrayList items = new ArrayList();
        int count = this.count;
        // indices 0 until count
        Iterator indices = (count <= Integer.MIN_VALUE ? z5.c_2.h : new z5.c_2(0, count - 1)).iterator();

        while(((z5.b_2) indices).g) {
            int index = ((l5.k_2) indices).nextInt();
            items.add(this.repository.createHomeItem(index));
        }

        // The default item always comes last, after the slot items, so a positive count yields
        // count + 1 entries.
        if(this.includeDefault) {
            items.add((HomeAppItemState) AppRepository.allAppsItem.a());
        }

        return items;
    }
}
