package app.home;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.m_2;

import com.selsanix.launcher.R;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemDelegate;
import coroutines.Coroutines;
import grid.GridAdapters;
import kt.Checks;
import ixsavo.okmultistate.StateLayout;
import ixsavo.rval.RvalVerticalGridView;

public final class AppSelectFragment extends m_2 {
    public final List<String> apps;
    public final SelectListener listener;
    public final AppDiffCallback diffCallback;
    public boolean loadStarted, loadDone;
    public StateLayout stateLayout;
    public RvalVerticalGridView gridView;
    /**
     * Empty marker type; the listener is cast to ConfirmDialogListener where it is used.
     */
    public interface SelectListener {
    }

    public AppSelectFragment(ArrayList<String> apps, ConfirmDialogListener listener) {
        super(R.layout.app_select_dialog_fragment);
        this.apps = apps;
        this.listener = listener;
        diffCallback = new AppDiffCallback();
        Z(R.style.AppTheme_Overlay);
    }

    @Override
    public final void D() {
        // Set before the guard so it is set even when loading is skipped.
        I = true;
        try {
            // Skips a second fetch if one was started or finished, so a fetch launched from H is
            // not repeated here.
            if (loadStarted || loadDone) {
                return;
            }
            loadStarted = true;
            // Any failure in launching the fetch is logged and swallowed rather than thrown.
            Coroutines.launch(com.google.gson.internal.i_2.k(this), null, 0, new AppSelectFetchLatest(this, null), 3);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void H(View view) {
        Checks.checkParameter(view, "view");
        View stateView = view.findViewById(R.id.multiState);
        Checks.checkExpression(stateView, "view.findViewById(R.id.multiState)");
        stateLayout = (StateLayout) stateView;
        View findViewById = view.findViewById(R.id.gridView);
        RvalVerticalGridView gridView = (RvalVerticalGridView) findViewById;
        // Five columns, centered, for the app grid.
        gridView.setNumColumns(5);
        gridView.setGravity(Gravity.CENTER);
        ItemDelegate wrapper = new ItemDelegate(0);
        wrapper.binder = IconBinder.INSTANCE;
        ItemDelegate.setItemClick(wrapper, new ItemClickAction(this));
        GridAdapters.attach(gridView, wrapper);

        Checks.checkExpression(findViewById, "view.findViewById<RvalVe…}\n            }\n        }");
        this.gridView = (RvalVerticalGridView) findViewById;
        // Marks loading as started so D does not launch a duplicate fetch.
        loadStarted = true;
        Coroutines.launch(com.google.gson.internal.i_2.k(this), null, 0, new AppSelectFetchLatest(this, null), 3);
    }
}
