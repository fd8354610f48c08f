package app.home;

import android.widget.ImageView;

import com.selsanix.launcher.R;

import adapter.BaseHolder;
import app.api.LocalAppInfo;
import app.function.Function1;
import kt.Checks;
import kt.LambdaBase;
import lang.UnitResult;

/**
 * Stateless binder shared through INSTANCE; it shows the app name and icon of a LocalAppInfo.
 */
public final class IconBinder extends LambdaBase implements Function1 {
    public static final IconBinder INSTANCE = new IconBinder();

    @Override
    public final Object invoke(Object p1) {
        bindItem((BaseHolder) p1);
        return UnitResult.INSTANCE;
    }

    public final void bindItem(BaseHolder $this$itemBind) {
        Checks.checkParameter($this$itemBind, "$this$itemBind");
        // The holder data must be a LocalAppInfo, otherwise the cast throws.
        LocalAppInfo info = (LocalAppInfo) $this$itemBind.data;
        $this$itemBind.setText(info.appName);
        ((ImageView) $this$itemBind.requireView(R.id.icon)).setImageDrawable(info.icon);
    }

    public IconBinder() {
        super(1);
    }
}
