/*
 * Binds one app grid cell: given an item holder whose data is a LocalAppInfo, it writes the app
 * name as the cell text and the app's drawable into the icon view. It keeps no state, so the one
 * shared INSTANCE serves every cell.
 */
package app.home;

import android.widget.ImageView;

import com.selsanix.launcher.R;

import app.presenter.ItemViewHolder;
import app.api.LocalAppInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppIconBinder extends Lambda implements Function1 {
    public static final AppIconBinder INSTANCE = new AppIconBinder();

    public AppIconBinder() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ItemViewHolder $this$itemBind = (ItemViewHolder) obj;
        Intrinsics.checkNotNullParameter($this$itemBind, "$this$itemBind");
        final LocalAppInfo app = (LocalAppInfo) $this$itemBind.data;
        $this$itemBind.setText(app.appName);
        ((ImageView) $this$itemBind.findCachedView(R.id.icon)).setImageDrawable(app.icon);
        return Unit.INSTANCE;
    }
}
