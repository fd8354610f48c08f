/*
 * A dialog button listener whose action code decides how the untyped target and owner are cast.
 * For action 0, target is an ItemViewHolder holding a LocalAppInfo and owner is an
 * AppListFragment; button index 1 starts the system uninstall screen for that package. Any other
 * action cancels a PermissionRationaleHandler rationale and finishes the LauncherActivity.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selsanix.launcher.ui.launcher.LauncherActivity;

import app.presenter.ItemViewHolder;
import app.api.LocalAppInfo;
import kotlin.jvm.internal.Intrinsics;
import i5.PermissionRationaleHandler;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * The runtime types of these two fields depend on action, and a wrong pairing fails with
     * ClassCastException in onClick.
     */
    public final Object target, owner;

    public DialogClickHandler(int action, Object target, Object owner) {
        this.action = action;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        switch (action) {
            case 0: {
                androidx.fragment.app.Fragment fragment = (AppListFragment) owner;
                ItemViewHolder holder = (ItemViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only the button with index 1 triggers the uninstall; any other button just lets
                // the dialog close.
                if (idx == 1) {
                    Intent intent = new Intent("android.intent.action.DELETE");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The result takes the form "package:" followed by the package name, for
                    // example package:com.example.app.
                    intent.setData(Uri.parse("package:" + ((LocalAppInfo) holder.data)
                            .packageName));
                    // NEW_TASK starts the uninstall activity in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(intent);
                }
                return;
            }
            default: {
                ((PermissionRationaleHandler.RationaleProcess) target)
                        .onCancel();
                ((LauncherActivity) owner)
                        .finish();
            }

        }
    }
}
