/*
 * Receives the app picked in the app-selection dialog for one home slot. It dismisses the dialog,
 * then launches HomeAddAppConfig with the slot, the chosen app and the activity-shared
 * HomeViewModel, in that view model's scope.
 */
package app.home;

import app.api.LocalAppInfo;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmDialogListener implements AppSelectFragment.SelectListener {
    public final HomeFragment host;
    public final HomeAppItemState item;

    public ConfirmDialogListener(HomeFragment host, HomeAppItemState item) {
        this.host = host;
        this.item = item;
    }

    public final void onAppSelected(AppSelectFragment dialog, LocalAppInfo app) {
        HomeFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        HomeAppItemState item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(app, "app");
        // close the selection dialog
        dialog.dismissAllowingStateLoss();
        HomeViewModel vm = this$0.viewModel.getValue();

        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeAddAppConfig(item, app, vm));
    }
}
