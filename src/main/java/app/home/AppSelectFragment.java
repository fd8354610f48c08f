/*
 * Shows a dialog with a five-column grid of local apps and reports the chosen one to a listener.
 * onViewCreated binds the state layout and grid. It installs an ItemPresenter that uses IconBinder
 * to bind each row and ItemClickAction to handle clicks. It then launches AppSelectFetchLatest in
 * the fragment's lifecycle scope. The loadStarted and loadDone flags are shared by onViewCreated
 * and onResume so that the fetch coroutine starts once per fragment instance.
 */
package app.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.selsanix.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.common.Helpers;
import app.presenter.ItemPresenter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ixsavo.okmultistate.StateLayout;
import ixsavo.rval.RvalVerticalGridView;

public final class AppSelectFragment extends DialogFragment {
    public final List<String> apps;
    /**
     * Holds the ConfirmDialogListener passed to the constructor; ItemClickAction casts it back to
     * that type to report the picked app.
     */
    public final SelectListener listener;
    public final AppDiffCallback diffCallback;
    /**
     * In the shown code, loadStarted is set before each launch; these flags only stop onResume
     * from starting a fetch.
     */
    public boolean loadStarted, loadDone;
    public StateLayout stateLayout;
    public RvalVerticalGridView gridView;
    /**
     * A marker interface with no methods; the listener is stored under this type and used through
     * its concrete type.
     */
    public interface SelectListener {
    }

    public AppSelectFragment(ArrayList<String> apps, ConfirmDialogListener listener) {
        super(R.layout.app_select_dialog_fragment);
        this.apps = apps;
        this.listener = listener;
        diffCallback = new AppDiffCallback();
        // STYLE_NORMAL with the overlay theme, the same styling QrCodeDialogFragment uses.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Overlay);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Skips a second fetch if one was started or finished, so a fetch launched
            // from onViewCreated is not repeated here.
            if (loadStarted || loadDone) {
                return;
            }
            loadStarted = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppSelectFetchLatest(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View stateView = view.findViewById(R.id.multiState);
        Intrinsics.checkNotNullExpressionValue(stateView, "view.findViewById(R.id.multiState)");
        stateLayout = (StateLayout) stateView;
        View grid = view.findViewById(R.id.gridView);
        RvalVerticalGridView gridView = (RvalVerticalGridView) grid;
        // Five columns per row, with cells centred in the grid.
        gridView.setNumColumns(5);
        gridView.setGravity(Gravity.CENTER);
        ItemPresenter wrapper = new ItemPresenter(R.layout.item_home_app);
        wrapper.bindListener = IconBinder.INSTANCE;
        // Clicks go through ItemClickAction, which hands the row's LocalAppInfo to this fragment's
        // listener.
        ItemPresenter.setClickHandler(wrapper, new ItemClickAction(this));
        Helpers.setupAdapter(gridView, wrapper);

        Intrinsics.checkNotNullExpressionValue(grid, "view.findViewById<RvalVe…}\n            }\n        }");
        // The field is assigned only after the grid is fully configured, so the coroutine never
        // sees a half-set-up view.
        this.gridView = (RvalVerticalGridView) grid;
        // Marks loading as started so onResume does not launch a duplicate fetch.
        loadStarted = true;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppSelectFetchLatest(this));
    }
}
