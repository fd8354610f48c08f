package app.home;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.TextClock;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.adapter.AdapterConfig;
import app.adapter.BoundaryGridView;
import app.common.Helpers;
import app.coroutines.Launcher;
import app.flow.transform.ApkInstaller;
import app.http.Call;
import app.network.ResponseBody;
import app.storage.Storage;
import app.ui.ColorSizeSpan;
import app.ui.global.UpdateCheck;

import com.selsanix.launcher.R;
import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.ConfigAM;
import com.selsanix.launcher.data.HomeAppInfoAM;
import com.selsanix.launcher.widget.FixedHorizontalGridView;
import com.selsanix.lib.ExpandableIconButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import ixsavo.oknet.request.DownloadListener;
import ixsavo.oknet.request.DownloadManager;
import ixsavo.oknet.request.DownloadRequest;
import ixsavo.oknet.request.DownloadTask;
import ixsavo.oknet.request.ListenerRegistry;

public final class HomeFragment extends BaseHomeFragment {

    public static final int DEFAULT_POSITION = 0;

    public final androidx.lifecycle.r0_2 viewModel = androidx.fragment.app.q0_2.a(this, Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ViewModelStoreSupplier(this), new ViewModelFactorySupplier(this));

    public final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback(0, this));

    public final ItemDiffCallback diffCallback = new ItemDiffCallback();

    public FixedHorizontalGridView appGridView;

    public ConfigAM config;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }


    public ExpandableIconButton qrCodeButton;



    @Override
    public final void onResume() {
        super.onResume();
        Log.i("HOME", "fetchLatestConfig onResume");
        handler.removeMessages(1);
        Launcher.launch(com.google.gson.internal.i_2.k(this), null, 0, new HomeConfigFetcher(this, true, null), 3);
    }

    @Override
    public final void H(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        TextClock txtTime = (TextClock) view.findViewById(R.id.timeClock);
        SpannableString timeForm = new SpannableString("HH:mm\nyyyy年MM月dd日");

        String time = "HH:mm\nyyyy年MM月dd日";
        int idx = time.indexOf('y', 0);
        timeForm.setSpan(new ColorSizeSpan(((Number) UpdateCheck.summaryColor.getValue()).intValue()), idx, 17, 0x12 /* SPAN_INCLUSIVE_INCLUSIVE */);
        if (txtTime.is24HourModeEnabled()) {
            txtTime.setFormat24Hour(timeForm);
        } else {
            txtTime.setFormat12Hour(timeForm);
        }

        setupAppGridView(view.findViewById(R.id.appGirdView));

        view.findViewById(R.id.statusSettings).setOnClickListener(new ClickHandler(this, 0));
        view.findViewById(R.id.statusNetwork).setOnClickListener(new NetworkSettingsClickListener(this, 0));
        view.findViewById(R.id.closeScreen).setOnClickListener(new ClickHandler(this, 1));
        view.findViewById(R.id.statusUpgrade).setOnClickListener(new NetworkSettingsClickListener(this, 1));

        qrCodeButton = (ExpandableIconButton) view.findViewById(R.id.statusQRCode);
        qrCodeButton.setOnClickListener(new ClickHandler(this, 2));



        Launcher.launch(com.google.gson.internal.i_2.k(this), null, 0, new HomeAppListCollector(this, null), 3);
    }

    private final void setupAppGridView(View gv) {
        BoundaryGridView grid = (FixedHorizontalGridView) gv;
        AdapterConfig cfg = new AdapterConfig();
        cfg.viewHolderFactory = GridItemFactory.FACTORY;
        AdapterConfig.itemClick(cfg, new ItemClickHandler(this));
        cfg.itemKeyEvent = new ItemKeyHandler(this);
        Helpers.setupAdapter(grid, cfg);
        grid.setBoundaryKeyListener(new NoticeViewFactory2(2, this));

        this.appGridView = (FixedHorizontalGridView) gv;
        Helpers.getAdapter(appGridView).e = new androidx.leanback.widget.j_2.a_2();
    }

    public final void downloadApp(HomeAppViewHolder holder, HomeAppInfoAM am) {
        try {
            AppInfoAM data = am.data;
            String url = data.url;
            File file = new File(Storage.downloadDir, Helpers.MD5Lowercase(data.pkg));
            if (file.exists()) {
                String path = file.getAbsolutePath();
                InputStream streamIn = new FileInputStream(path);

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = streamIn.read(buffer, 0, 8192)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
                streamIn.close();
                byte[] encryption = messageDigest.digest();
                String value = new BigInteger(1, encryption).toString(16);
                if (Intrinsics.areEqual(value, am.data.md5)) {
                    ApkInstaller.install(Q(), file);
                    return;
                }
            }

            if (file.exists()) {
                file.delete();
            }
            DownloadManager cll = DownloadManager.Holder.INSTANCE;
            ListenerRegistry cache = cll.listeners;
            try {
                boolean requested = false;
                DownloadRequest request = cll.requests.get(url);
                if (request != null) {
                    if (holder != null) {
                        cache.register(url, holder);
                        holder.onProgress(request);
                    }
                    requested = true;
                }
                if (!requested) {
                    Call<ResponseBody> userObj = cll.createCall(url, url, holder);
                    holder.showLoading(url);
                    cll.executor.submit(new DownloadTask(cll, userObj, file, url, url));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                DownloadListener rc = cache.listenerMap.get(url);
                if (rc != null) {
                    rc.onError(url, e);
                }
                cll.remove(url);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void showAppSelector(HomeAppViewHolder holder) {
        ArrayList<String> exclude = new ArrayList<>();

        HomeAppItemState itemData = (HomeAppItemState) holder.item;
        String localPkg = itemData.localPkg;
        boolean s;
        if (localPkg != null && localPkg.length() != 0) {
            s = false;
        } else {
            s = true;
        }
        if (!s) {
            exclude.add(itemData.localPkg);
        }
        androidx.fragment.app.m_2 fragment = new AppSelectFragment(exclude, new ConfirmDialogListener(this, itemData));
        androidx.fragment.app.y_2 manager = k();
        fragment.m0 = false;
        fragment.n0 = true;
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
        transaction.f(0, fragment, "app_select", 1);
        transaction.d(false);
    }

    @Override
    public final void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        Log.d("Home", "onDestroyView#removeCallbacksAndMessages");
        super.onDestroyView();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Compares home grid items for list updates.
    public static final class ItemDiffCallback extends androidx.fragment.app.r_2 {
        @Override
        public final boolean d(Object o, Object o1) {
            HomeAppItemState oldItem = (HomeAppItemState) o;
            HomeAppItemState newItem = (HomeAppItemState) o1;
            return Intrinsics.areEqual(oldItem.appInfo, newItem.appInfo)
                    && Intrinsics.areEqual(oldItem.localPkg, newItem.localPkg)
                    && Intrinsics.areEqual(oldItem.content, newItem.content);
        }

        @Override
        public final boolean f(Object o, Object o1) {
            HomeAppItemState oldItem = (HomeAppItemState) o;
            HomeAppItemState newItem = (HomeAppItemState) o1;
            return oldItem.id == newItem.id;
        }
    }

    public static final class ViewModelStoreSupplier extends Lambda implements Function0 {
        public final Fragment fragment;

        public ViewModelStoreSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            ViewModelStore store = fragment.requireActivity().getViewModelStore();
            return store;
        }
    }

    public static final class ViewModelFactorySupplier extends Lambda implements Function0 {
        public final Fragment fragment;

        public ViewModelFactorySupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
            return factory;
        }
    }
}
