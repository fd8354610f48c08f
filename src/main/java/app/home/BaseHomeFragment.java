/*
 * Base class for home fragments. While attached, it exposes the host context as a HomeCallback, or
 * null when the host does not implement it. Subclasses must null-check callback on every use,
 * because onDetach clears it.
 */
package app.home;

import android.content.Context;

import base.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseHomeFragment extends BaseFragment {
    public HomeCallback callback;

    public BaseHomeFragment() {
        super();
    }

    public BaseHomeFragment(int resId) {
        super(resId);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        callback = context instanceof HomeCallback ? (HomeCallback) context : null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

}
