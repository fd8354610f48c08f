package app.home;

import app.api.LocalAppInfo;
import coroutines.Coroutines;
import runtime.Intrinsics;
import util.Helpers;

/**
 * Runs when an app is chosen for a home slot; the dialog closes before the slot update starts.
 */
public final class ConfirmDialogListener implements AppSelectFragment.SelectListener {
    public final HomeFragment host;
    public final HomeAppItemState item;

    public ConfirmDialogListener(HomeFragment host, HomeAppItemState item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onConfirm(AppSelectFragment dialog, LocalAppInfo app) {
        int defaultPosition = HomeFragment.DEFAULT_POSITION;
        HomeFragment this$0 = host;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        HomeAppItemState item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(app, "app");
        // close the selection dialog
        dialog.W(true, false);
        HomeViewModel vm = ((HomeViewModel) this$0.viewModel.getValue());

        // Launched in the view model scope so the save still completes if the fragment goes away
        // after the dialog closes.
        Coroutines.launch(Helpers.viewModelScope(vm), null, 0, new HomeAddAppConfig(item, app, vm, null), 3);
    }
}
