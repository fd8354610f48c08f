package app.home;

import android.view.View;
import android.widget.Toast;

import adapter.BaseHolder;
import app.function.Function2;
import app.api.LocalAppInfo;
import kt.Checks;
import kt.LambdaBase;
import lang.UnitResult;

public final class ItemClickAction extends LambdaBase implements Function2 {

    public final AppSelectFragment fragment;

    public ItemClickAction(AppSelectFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        itemClick((BaseHolder) p1, (View) p2);
        return UnitResult.INSTANCE;
    }

    public final void itemClick(BaseHolder $this$itemClick, View it) {
        AppSelectFragment fragment = this.fragment;
        Checks.checkParameter($this$itemClick, "$this$itemClick");
        Checks.checkParameter(it, "it");
        // The listener must be a ConfirmDialogListener; a failed cast or any error in
        // onAppSelected is caught below.
        try {
            ((ConfirmDialogListener) fragment.listener).onAppSelected(fragment, (LocalAppInfo) $this$itemClick.data);
        } catch (Throwable e) {
            // Errors are shown as a short toast instead of crashing the click handler.
            Toast.makeText(fragment.Q(),
                    "打开失败:" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
