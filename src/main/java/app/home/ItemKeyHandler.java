/*
 * Handles key events on home grid cells and opens an edit menu when the MENU key is released.
 * Cells that are local-only, the all-apps cell and cells whose remote entry is fixed cannot be
 * edited. The return value tells the caller whether the event was consumed.
 */
package app.home;

import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.presenter.ItemViewHolder;

import com.selsanix.launcher.data.HomeAppInfoAM;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemKeyHandler extends Lambda implements Function3 {
    public final HomeFragment fragment;

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // The key code arrives boxed as a Number and is unboxed before comparison.
        ItemViewHolder holder = (ItemViewHolder) o;
        int keyCode = ((Number) o1).intValue();
        KeyEvent event = (KeyEvent) o2;
        Intrinsics.checkNotNullParameter(holder, "$this$itemKeyEvent");
        Intrinsics.checkNotNullParameter(event, "event");
        HomeAppViewHolder appHolder = (HomeAppViewHolder) holder;
        HomeFragment fragment = this.fragment;
        boolean handled = true;
        HomeAppItemState itemState;
        // Short-circuit order matters: itemState is assigned only after the event is confirmed as
        // a MENU key release. Key-down events, other keys and local-only cells fall to the else
        // branch.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU
                && !(itemState = (HomeAppItemState) appHolder.data).isLocalOnly()) {
            if (!itemState.isAll) {
                HomeAppInfoAM appInfo = itemState.remote;
                // A cell is editable only when it has no remote entry or its remote entry is not
                // fixed; locked cells get a toast instead of the dialog.
                if (!(appInfo != null && appInfo.fixed)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    // Two menu options, in the order DialogClickListener maps its index argument.
                    CharSequence[] items = new String[]{"\u66ff\u6362", "\u79fb\u9664"};
                    DialogClickListener listener = new DialogClickListener(fragment, appHolder, itemState);
                    builder.setItems(items, listener);
                    builder.create().show();
                } else {
                    Toast.makeText(fragment.requireContext(), "\u4f4d\u7f6e\u5df2\u9501\u5b9a\uff0c\u4e0d\u5141\u8bb8\u4fee\u6539\u3002", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(fragment.requireContext(), "\u4f4d\u7f6e\u5df2\u9501\u5b9a\uff0c\u4e0d\u5141\u8bb8\u4fee\u6539\u3002", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Unhandled events return false so other key handling, such as grid navigation, still
            // runs.
            handled = false;
        }
        return handled;
    }

    public ItemKeyHandler(HomeFragment fragment) {
        super(3);
        this.fragment = fragment;
    }
}
