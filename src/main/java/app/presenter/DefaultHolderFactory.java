package app.presenter;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Inflates the given layout into the parent without attaching it, leaving attachment to the
 * RecyclerView.
 */
public final class DefaultHolderFactory extends Lambda implements Function1 {
    public final int layoutId;

    public DefaultHolderFactory(int layoutId) {
        super(1);
        this.layoutId = layoutId;
    }

    @Override
    public final Object invoke(Object p1) {
        final var parent = (ViewGroup) p1;
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ItemViewHolder(parent, layoutId, false);
    }
}
