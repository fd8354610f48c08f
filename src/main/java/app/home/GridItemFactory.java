/*
 * Function1 that a presenter calls with a parent ViewGroup to create a HomeAppViewHolder for one
 * grid cell.
 */
package app.home;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GridItemFactory extends Lambda implements Function1 {

    /**
     * One shared instance, assigned to the presenter's itemCreator.
     */
    public static final GridItemFactory FACTORY = new GridItemFactory();

    @Override
    public final Object invoke(Object o) {
        ViewGroup group = (ViewGroup) o;
        // Rejects a null parent before the holder is built.
        Intrinsics.checkNotNullParameter(group, "it");
        return new HomeAppViewHolder(group);
    }

    public GridItemFactory() {
        // Declares arity 1, matching the single ViewGroup argument of invoke.
        super(1);
    }
}
