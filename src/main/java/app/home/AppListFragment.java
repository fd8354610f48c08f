/*
 * Fragment that shows installed apps in a six-column grid. The constructor sets up two lazily
 * created view models. One is scoped to this fragment, and the other is scoped to the hosting
 * activity, so it is shared with that activity's other fragments. onViewCreated wires the grid's
 * presenter to the shared binder and to the click and key handlers. It then starts coroutines that
 * set up the view, collect the package flow and fetch the latest data, while the diff callback
 * matches items by package name.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import kotlin.Lazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selsanix.launcher.R;

import app.presenter.ItemPresenter;
import app.api.LocalAppInfo;
import kotlinx.coroutines.BuildersKt;
import app.common.Helpers;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import ixsavo.okmultistate.StateLayout;
import ixsavo.rval.RvalVerticalGridView;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AppListFragment extends BaseHomeFragment {

    public static final int INDEX = 0;

    /**
     * Fragment-scoped: it lives in this fragment's own ViewModelStore with the default factory, so
     * it survives view recreation but not the fragment.
     */
    public final Lazy appListViewModel;
    /**
     * Activity-scoped: it is resolved from the activity's store and factory, so getValue() must
     * run while the fragment is attached, or requireActivity() throws.
     */
    public final Lazy mainViewModel;

    public StateLayout stateLayout;
    public RvalVerticalGridView gridView;

    /**
     * Set the first time onViewCreated runs. The fragment instance outlives its view, so later
     * view recreations skip starting the package flow collector again.
     */
    public boolean dataLoaded;
    public final AppDiffCallback diffCallback;

    public AppListFragment() {
        super(R.layout.fragment_all_local_app);
        FragmentProvider ownerProducer = new FragmentProvider(this);
        // A null factory producer lets createViewModelLazy fall back to the fragment's own default
        // factory.
        this.appListViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                /* vmClass = */ Reflection.getOrCreateKotlinClass(AppListViewModel.class),
                /* storeProducer = */ new ViewModelStoreOwnerProvider(ownerProducer),
                /* factoryProducer = */ (Function0) null);

        this.mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                /* vmClass = */ Reflection.getOrCreateKotlinClass(HomeViewModel.class),
                /* storeProducer = */ new ViewModelStoreProvider(this),
                /* factoryProducer = */ new DefaultFactoryProvider(this));

        this.diffCallback = new AppDiffCallback();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View multiState = view.findViewById(R.id.multiState);
        Intrinsics.checkNotNullExpressionValue(multiState, "view.findViewById(R.id.multiState)");
        this.stateLayout = (StateLayout) multiState;

        View grid = view.findViewById(R.id.gridView);
        RvalVerticalGridView rvalVerticalGridView = (RvalVerticalGridView) grid;
        rvalVerticalGridView.setNumColumns(6);
        // Each cell is inflated from item_home_app, and binding, click and key events all receive
        // the cell's ItemViewHolder, whose data is a LocalAppInfo.
        ItemPresenter presenter = new ItemPresenter(R.layout.item_home_app);
        presenter.bindListener = AppIconBinder.INSTANCE;
        ItemPresenter.setClickHandler(presenter, new AppItemClickHandler(this));
        presenter.keyHandler = new AppKeyEventHandler(this);
        Helpers.setupAdapter(rvalVerticalGridView, presenter);
        rvalVerticalGridView.setBoundaryKeyListener(new NoticeViewFactory(this));
        Intrinsics.checkNotNullExpressionValue(grid, "view.findViewById<RvalVe…}\n            }\n        }");
        gridView = (RvalVerticalGridView) grid;
        // This uses the adapter that setupAdapter created, so it has to come after that call;
        // focused cells zoom by the medium factor and get no dimmer.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(Helpers.getAdapter(gridView), FocusHighlight.ZOOM_FACTOR_MEDIUM, false);

        // Starts on every view creation, in the fragment's lifecycle scope, so it is cancelled
        // when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SecondaryViewCreatedJob(this).invoke(cont));
        if (!dataLoaded) {
            dataLoaded = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SecondaryPackageFlowCollector(this).invoke(cont));
        }
        final AppListViewModel viewModel = ((AppListViewModel) appListViewModel.getValue());
        // Launched in the view model's scope rather than the fragment's. The fetch continues if
        // the view is torn down and stops only when the view model is cleared, and each view
        // creation triggers a new fetch.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new FetchLatestLambda(viewModel).invoke(cont));
        Log.d("Secondary", "onViewCreated");
    }

    /**
     * Identity is the package name. Contents always compare unequal, so every matched item is
     * rebound on each list update and picks up a changed name or icon.
     */
    public static final class AppDiffCallback extends androidx.leanback.widget.DiffCallback {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            LocalAppInfo oldData = (LocalAppInfo) oldItem;
            LocalAppInfo newData = (LocalAppInfo) newItem;
            Intrinsics.checkNotNullParameter(oldData, "oldItem");
            Intrinsics.checkNotNullParameter(newData, "newItem");
            return Intrinsics.areEqual(oldData.packageName, newData.packageName);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            LocalAppInfo oldData = (LocalAppInfo) oldItem;
            LocalAppInfo newData = (LocalAppInfo) newItem;
            Intrinsics.checkNotNullParameter(oldData, "oldItem");
            Intrinsics.checkNotNullParameter(newData, "newItem");
            return false;
        }
    }

    /**
     * Turns the owner producer's result into its ViewModelStore; with FragmentProvider that owner
     * is this fragment itself.
     */
    public static final class ViewModelStoreOwnerProvider extends Lambda implements Function0 {
        public final Function0 ownerProducer;

        public ViewModelStoreOwnerProvider(FragmentProvider fragmentOwnerProvider) {
            super(0);
            this.ownerProducer = fragmentOwnerProvider;
        }

        @Override
        public final Object invoke() {
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * Supplies the fragment as the ViewModelStoreOwner for the fragment-scoped view model.
     */
    public static final class FragmentProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        public FragmentProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            return this.fragment;
        }
    }

    /**
     * Returns the activity's default factory, so the activity-scoped view model is built the same
     * way the activity would build it.
     */
    public static final class DefaultFactoryProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        public DefaultFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory,
                    "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }

    /**
     * Returns the activity's ViewModelStore, so every fragment that uses it gets the same
     * HomeViewModel instance.
     */
    public static final class ViewModelStoreProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        public ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }
}
