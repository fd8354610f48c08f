/*
 * The click function for AppSelectFragment's grid. It passes the fragment and the clicked row's
 * LocalAppInfo to the fragment's listener, which it treats as a ConfirmDialogListener.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import app.api.LocalAppInfo;
import app.presenter.ItemViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemClickAction extends Lambda implements Function2 {

    public final AppSelectFragment fragment;

    public ItemClickAction(AppSelectFragment fragment) {
        // Arity 2 matches the Function2 interface: the holder and the clicked view.
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        itemClick((ItemViewHolder) p1, (View) p2);
        return Unit.INSTANCE;
    }

    public final void itemClick(ItemViewHolder $this$itemClick, View it) {
        AppSelectFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter($this$itemClick, "$this$itemClick");
        Intrinsics.checkNotNullParameter(it, "it");
        // Any failure, including a failed cast of the listener or the data, becomes a toast with
        // its message instead of a crash.
        try {
            ((ConfirmDialogListener) fragment.listener).onAppSelected(fragment, (LocalAppInfo) $this$itemClick.data);
        } catch (Throwable e) {
            Toast.makeText(fragment.requireContext(),
                    "打开失败:" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
