package app.home;

import android.widget.ImageView;

import com.selsanix.launcher.R;

import adapter.ItemHolder;
import app.api.LocalAppInfo;
import core.Unit;
import app.function.Function1;
import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Stateless binder shared as one instance by every grid adapter; it puts the app name and icon
 * into each cell.
 */
public final class AppIconBinder extends Lambda implements Function1 {
    public static final AppIconBinder INSTANCE = new AppIconBinder();

    public AppIconBinder() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ItemHolder $this$itemBind = (ItemHolder) obj;
        Intrinsics.checkNotNullParameter($this$itemBind, "$this$itemBind");
        final LocalAppInfo app = (LocalAppInfo) $this$itemBind.item;
        $this$itemBind.setText(app.appName);
        ((ImageView) $this$itemBind.findView(R.id.icon)).setImageDrawable(app.icon);
        return Unit.INSTANCE;
    }
}
