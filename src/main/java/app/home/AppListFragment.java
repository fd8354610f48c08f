package app.home;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selsanix.launcher.R;

import adapter.ItemAdapter;
import app.api.LocalAppInfo;
import coroutines.Coroutines;
import ext.ViewExtensions;
import app.function.Supplier;
import runtime.Intrinsics;
import runtime.Lambda;
import runtime.Reflection;
import ixsavo.okmultistate.StateLayout;
import ixsavo.rval.RvalVerticalGridView;
import util.Helpers;

/**
 * Grid of locally installed apps, six columns wide, with click-to-open and a menu-key uninstall
 * prompt.
 */
public final class AppListFragment extends BaseHomeFragment {

    public static final int INDEX = 0;

    /**
     * Scoped to this fragment's own view model store, so the list state lives and dies with this
     * fragment.
     */
    public final ViewModelLazy appListViewModel;
    /**
     * Scoped to the activity's store with the activity's default factory, so every fragment of the
     * activity gets the same home view model instance.
     */
    public final ViewModelLazy mainViewModel;

    public StateLayout stateLayout;
    public RvalVerticalGridView gridView;

    public boolean dataLoaded;
    public final AppDiffCallback diffCallback;

    public AppListFragment() {
        super(R.layout.fragment_all_local_app);
        FragmentProvider ownerProducer = new FragmentProvider(this);
        this.appListViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                /* vmClass = */ Reflection.getOrCreateKotlinClass(AppListViewModel.class),
                /* storeProducer = */ new ViewModelStoreOwnerProvider(ownerProducer),
                /* factoryProducer = */ (Supplier) null);

        this.mainViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                /* vmClass = */ Reflection.getOrCreateKotlinClass(HomeViewModel.class),
                /* storeProducer = */ new ViewModelStoreProvider(this),
                /* factoryProducer = */ new DefaultFactoryProvider(this));

        this.diffCallback = new AppDiffCallback();
    }

    @Override
    public final void D() {
        // Only sets the inherited flag; no other teardown happens here.
        I = true;
    }

    @Override
    public final void H(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View multiState = view.findViewById(R.id.multiState);
        Intrinsics.checkNotNullExpressionValue(multiState, "view.findViewById(R.id.multiState)");
        this.stateLayout = (StateLayout) multiState;

        View grid = view.findViewById(R.id.gridView);
        RvalVerticalGridView rvalVerticalGridView = (RvalVerticalGridView) grid;
        rvalVerticalGridView.setNumColumns(6);
        // The adapter starts with no items; the package collector fills it later.
        ItemAdapter emptyAdater = new ItemAdapter(0);
        emptyAdater.binder = AppIconBinder.INSTANCE;
        ItemAdapter.itemClick(emptyAdater, new AppItemClickHandler(this));
        emptyAdater.keyEventHandler = new AppKeyEventHandler(this);
        ViewExtensions.bindAdapter(rvalVerticalGridView, emptyAdater);
        // Handles focus moving past the grid's edges.
        rvalVerticalGridView.setBoundaryKeyListener(new NoticeViewFactory(this));
        Intrinsics.checkNotNullExpressionValue(grid, "view.findViewById<RvalVe…}\n            }\n        }");
        gridView = (RvalVerticalGridView) grid;
        ViewExtensions.getFocusSupport(gridView).highlight = new androidx.leanback.widget.j_2.a_2();

        // Launched on every view creation, unlike the package collector below.
        Coroutines.launch(com.google.gson.internal.i_2.k(this), null, 0, new SecondaryViewCreatedJob(this, null), 3);
        // Guards against starting a second package collector when the view is recreated while the
        // fragment instance survives, which would duplicate updates.
        if (!dataLoaded) {
            dataLoaded = true;
            Coroutines.launch(com.google.gson.internal.i_2.k(this), null, 0, new SecondaryPackageFlowCollector(this, null), 3);
        }
        final AppListViewModel viewModel = ((AppListViewModel) appListViewModel.getValue());
        // Runs in the view model scope, so the fetch outlives a destroyed view and is not
        // cancelled with it.
        Coroutines.launch(Helpers.viewModelScope(viewModel), null, 0, new FetchLatestLambda(viewModel, null), 3);
        Log.d("Secondary", "onViewCreated");
    }

    /**
     * Items are the same app when package names match; contents are always reported as changed, so
     * every diff rebinds matching rows and picks up new names or icons.
     */
    public static final class AppDiffCallback extends androidx.fragment.app.r_2 {
        @Override
        public boolean f(Object oldItem, Object newItem) {
            LocalAppInfo oldData = (LocalAppInfo) oldItem;
            LocalAppInfo newData = (LocalAppInfo) newItem;
            Intrinsics.checkNotNullParameter(oldData, "oldItem");
            Intrinsics.checkNotNullParameter(newData, "newItem");
            return Intrinsics.areEqual(oldData.packageName, newData.packageName);
        }

        @Override
        public boolean d(Object oldItem, Object newItem) {
            LocalAppInfo oldData = (LocalAppInfo) oldItem;
            LocalAppInfo newData = (LocalAppInfo) newItem;
            Intrinsics.checkNotNullParameter(oldData, "oldItem");
            Intrinsics.checkNotNullParameter(newData, "newItem");
            return false;
        }
    }

    /**
     * Asks the wrapped producer for its owner on each call and returns that owner's store.
     */
    public static final class ViewModelStoreOwnerProvider extends Lambda implements Supplier {
        public final Supplier ownerProducer;

        public ViewModelStoreOwnerProvider(FragmentProvider fragmentOwnerProvider) {
            super(0);
            this.ownerProducer = fragmentOwnerProvider;
        }

        @Override
        public final Object get() {
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.get()).getViewModelStore();
            Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
            return viewModelStore;
        }
    }

    public static final class FragmentProvider extends Lambda implements Supplier {
        public final Fragment fragment;

        public FragmentProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object get() {
            return this.fragment;
        }
    }

    public static final class DefaultFactoryProvider extends Lambda implements Supplier {
        public final Fragment fragment;

        public DefaultFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object get() {
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory,
                    "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }
    }

    public static final class ViewModelStoreProvider extends Lambda implements Supplier {
        public final Fragment fragment;

        public ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object get() {
            ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }
    }
}
