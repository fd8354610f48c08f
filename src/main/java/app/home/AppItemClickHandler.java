/*
 * Click handler for app grid cells. It launches the clicked item's package through the owning
 * fragment's context, and it turns any failure into a short toast instead of letting it propagate.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import app.presenter.ItemViewHolder;
import app.api.LocalAppInfo;
import app.flow.transform.PackageUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppItemClickHandler extends Lambda implements Function2 {
    public final AppListFragment fragment;

    public AppItemClickHandler(AppListFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ItemViewHolder holder = (ItemViewHolder) p1;
        View view = (View) p2;
        AppListFragment self = this.fragment;
        Intrinsics.checkNotNullParameter(holder, "$this$itemClick");
        Intrinsics.checkNotNullParameter(view, "it");
        try {
            // Catching Throwable means a failed start, such as a package that is gone, still
            // leaves the launcher running; the toast shows the exception message.
            PackageUtilsKt.launchApp(self.requireContext(), ((LocalAppInfo) holder.data).packageName);
        } catch (Throwable e) {
            Toast.makeText(self.requireContext(), "打开失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
