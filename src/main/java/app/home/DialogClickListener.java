/*
 * Handles the list dialog for one home app slot, where which is the index of the clicked entry.
 * Entry 0 opens the app selector for that slot's holder. Entry 1 launches HomeRemoveAppConfig for
 * the slot's state in the view model's scope, and any other index does nothing.
 */
package app.home;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final HomeFragment home;
    public final HomeAppViewHolder holder;
    public final HomeAppItemState item;

    public DialogClickListener(HomeFragment home, HomeAppViewHolder holder, HomeAppItemState item) {
        this.home = home;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeFragment homeFragment = home;
        HomeAppViewHolder itemHolder = holder;
        HomeAppItemState data = item;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullParameter(itemHolder, "$holder");
        Intrinsics.checkNotNullParameter(data, "$data");
        switch (which) {
            case 0:
                homeFragment.showAppSelector(itemHolder);
                break;
            case 1:
                HomeViewModel viewModel = homeFragment.viewModel.getValue();
                // The view model scope keeps the removal running after the dialog closes and the
                // fragment view goes away.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeRemoveAppConfig(data, viewModel));
                break;
        }
    }
}
