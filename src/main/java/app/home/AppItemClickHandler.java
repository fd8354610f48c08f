package app.home;

import android.view.View;
import android.widget.Toast;

import adapter.ItemHolder;
import app.api.LocalAppInfo;
import apps.AppLauncher;
import core.Unit;
import app.function.Function2;
import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Opens the clicked app; any failure becomes a toast with the exception message instead of
 * crashing the launcher.
 */
public final class AppItemClickHandler extends Lambda implements Function2 {
    public final AppListFragment fragment;

    public AppItemClickHandler(AppListFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object $this$itemClick, Object other) {
        ItemHolder $this$itemClick2 = (ItemHolder) $this$itemClick;
        View view = (View) other;
        AppListFragment self = this.fragment;
        Intrinsics.checkNotNullParameter($this$itemClick2, "$this$itemClick");
        Intrinsics.checkNotNullParameter(view, "it");
        try {
            AppLauncher.open(self.requireContext(), ((LocalAppInfo) $this$itemClick2.item).packageName);
        } catch (Throwable e) {
            Toast.makeText(self.requireContext(), "打开失败:" + e.getMessage(), 0).show();
        }
        return Unit.INSTANCE;
    }
}
