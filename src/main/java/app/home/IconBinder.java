/*
 * A single shared bind function for the rows of AppSelectFragment's grid. Each holder's data must
 * be a LocalAppInfo. The function writes that app's name as the row text and puts its drawable
 * into the row's icon view.
 */
package app.home;

import android.widget.ImageView;

import com.selsanix.launcher.R;

import app.api.LocalAppInfo;
import app.presenter.ItemViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IconBinder extends Lambda implements Function1 {
    public static final IconBinder INSTANCE = new IconBinder();

    @Override
    public final Object invoke(Object p1) {
        bindItem((ItemViewHolder) p1);
        return Unit.INSTANCE;
    }

    public final void bindItem(ItemViewHolder $this$itemBind) {
        Intrinsics.checkNotNullParameter($this$itemBind, "$this$itemBind");
        LocalAppInfo info = (LocalAppInfo) $this$itemBind.data;
        // requireView expects R.id.icon to exist in the row layout; the cast fails if data holds
        // another type.
        $this$itemBind.setText(info.appName);
        ((ImageView) $this$itemBind.requireView(R.id.icon)).setImageDrawable(info.icon);
    }

    public IconBinder() {
        // Arity 1 matches the Function1 interface.
        super(1);
    }
}
