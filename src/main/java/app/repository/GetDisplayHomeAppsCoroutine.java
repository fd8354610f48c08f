/*
 * Coroutine body that builds the list of items shown on the home screen: one entry per slot,
 * loaded through the repository by slot index, optionally followed by the all-apps item. For
 * example, count 4 with includeDefault true yields five items, slots 0 to 3 in order and then the
 * all-apps entry. create carries the count, the flag and the repository into each fresh instance.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.selsanix.launcher.data.repository.AppRepository$getDisplayHomeLocalApps$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class GetDisplayHomeAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final int count;
    public final boolean includeDefault;
    public final AppRepository repository;

    public GetDisplayHomeAppsCoroutine(final int count, final boolean includeDefault, final AppRepository repository, final Continuation<? super GetDisplayHomeAppsCoroutine> completion) {
        super(2, (Continuation) completion);
        this.count = count;
        this.includeDefault = includeDefault;
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new GetDisplayHomeAppsCoroutine(this.count, this.includeDefault, this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GetDisplayHomeAppsCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList items = new ArrayList();
        // indices 0 until count
        Iterator indices = kotlin.ranges.RangesKt.until(0, this.count).iterator();

        while(indices.hasNext()) {
            // Casting to IntIterator lets nextInt read the index without boxing. A count of zero
            // or less gives an empty range, so the list then holds at most the all-apps item.
            int index = ((kotlin.collections.IntIterator) indices).nextInt();
            items.add(this.repository.loadHomeApp(index));
        }

        if(this.includeDefault) {
            items.add(AppRepository.allAppsItem.getValue());
        }

        return items;
    }
}
