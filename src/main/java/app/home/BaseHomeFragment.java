package app.home;

import android.content.Context;

import base.BaseFragment;
import kt.Checks;

public abstract class BaseHomeFragment extends BaseFragment {
    public HomeCallback callback;

    public BaseHomeFragment() {
        super();
    }

    public BaseHomeFragment(int resId) {
        super(resId);
    }

    @Override
    public final void v(Context context) {
        Checks.checkParameter(context, "context");
        super.v(context);
        // The callback is set only when the attached context implements HomeCallback, otherwise
        // null.
        callback = context instanceof HomeCallback ? (HomeCallback) context : null;
    }

    @Override
    public final void A() {
        I = true;
        // Cleared on detach so no callback reaches a context that is gone.
        callback = null;
    }

}
