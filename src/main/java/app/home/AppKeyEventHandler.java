/*
 * Handles keys on app grid cells and acts only when the menu key is released. For a system app it
 * shows a toast. For any other app it opens a two-entry list dialog, and its clicks go to a
 * DialogClickHandler built with the holder and the fragment.
 */
package app.home;

import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.presenter.ItemViewHolder;
import app.api.LocalAppInfo;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppKeyEventHandler extends Lambda implements Function3 {
    public final AppListFragment fragment;

    public AppKeyEventHandler(AppListFragment fragment) {
        super(3);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2, Object obj3) {
        ItemViewHolder holder = (ItemViewHolder) obj1;
        int keyCode = ((Number) obj2).intValue();
        KeyEvent keyEvent = (KeyEvent) obj3;
        AppListFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(holder, "$this$itemKeyEvent");
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Any key other than a menu release returns false, so the menu key-down and all other keys
        // pass on to the default handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_MENU) {
            return Boolean.FALSE;
        }
        LocalAppInfo app = (LocalAppInfo) holder.data;

        if (app.isSystem) {
            Toast.makeText(this$0.requireContext(), "系统应用不允许卸载。", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this$0.requireContext());
            CharSequence[] items = new String[] { "关闭", "卸载" };
            DialogClickHandler dialogClickHandler = new DialogClickHandler(
                    0, holder, this$0);
            builder.setItems(items, dialogClickHandler);
            // 显示对话框
            AlertDialog dialog = builder.create();
            dialog.show();
            // True marks the release as consumed only when the dialog was shown; the system-app
            // branch falls through and returns false.
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

}
