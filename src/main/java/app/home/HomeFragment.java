/*
 * Home screen fragment that shows a clock, status buttons and a horizontal app grid. It reacts to
 * item clicks by launching, downloading, installing or choosing apps. onViewCreated builds the
 * views and starts collecting the app list in the lifecycle scope, and onResume starts a config
 * fetch there too. Click and key lambdas call back into downloadApp and showAppSelector.
 * downloadApp reuses a verified cached APK, joins a download already running for the same URL, or
 * starts a new one. A main-looper Handler is shared with a callback object and is emptied when the
 * view is destroyed.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextClock;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;

import app.adapter.BoundaryGridView;
import app.common.Helpers;
import app.presenter.ItemPresenter;
import app.flow.transform.ApkInstaller;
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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ixsavo.oknet.request.DownloadListener;
import ixsavo.oknet.request.DownloadManager;
import ixsavo.oknet.request.DownloadProgress;
import ixsavo.oknet.request.DownloadTask;
import ixsavo.oknet.request.ListenerRegistry;
import okhttp3.ResponseBody;
import retrofit2.Call;

public final class HomeFragment extends BaseHomeFragment {

    public static final int DEFAULT_POSITION = 0;

    public static final int INDEX = 0;

    /**
     * The ViewModel is looked up in the hosting activity's store with the activity's default
     * factory, so it is shared with anything else scoped to that activity.
     */
    public final kotlin.Lazy<HomeViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ViewModelStoreSupplier(this), new ViewModelFactorySupplier(this));

    /**
     * Runs on the main thread. HandlerCallback receives code 0 and this fragment; every pending
     * message is removed in onDestroyView.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback(0, this));

    public final ItemDiffCallback diffCallback = new ItemDiffCallback();

    /**
     * Assigned in setupAppGridView during onViewCreated; null before that.
     */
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
        // Drops any queued message with code 1 before launching a config fetch. The fetch runs in
        // the lifecycle scope, so it is cancelled when the fragment's lifecycle ends.
        handler.removeMessages(1);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HomeConfigFetcher(this, true).invoke(cont));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        TextClock txtTime = (TextClock) view.findViewById(R.id.timeClock);
        // The pattern puts the time on line one and the date on line two. "HH:mm\n" is 6
        // characters, so indexOf('y') returns 6; the end index 17 is the full length. The
        // color-and-size span therefore covers only the date line.
        SpannableString timeForm = new SpannableString("HH:mm\nyyyy年MM月dd日");

        String time = "HH:mm\nyyyy年MM月dd日";
        int idx = time.indexOf('y', 0);
        timeForm.setSpan(new ColorSizeSpan(((Number) UpdateCheck.summaryColor.getValue()).intValue()), idx, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The same styled pattern is set for whichever hour mode the clock is in, so both modes
        // show the same layout.
        if (txtTime.is24HourModeEnabled()) {
            txtTime.setFormat24Hour(timeForm);
        } else {
            txtTime.setFormat12Hour(timeForm);
        }

        setupAppGridView(view.findViewById(R.id.appGirdView));

        // The integer passed to ClickHandler and NetworkSettingsClickListener selects the branch
        // each listener runs; the same class serves several buttons.
        view.findViewById(R.id.statusSettings).setOnClickListener(new ClickHandler(this, 0));
        view.findViewById(R.id.statusNetwork).setOnClickListener(new NetworkSettingsClickListener(this, 0));
        view.findViewById(R.id.closeScreen).setOnClickListener(new ClickHandler(this, 1));
        view.findViewById(R.id.statusUpgrade).setOnClickListener(new NetworkSettingsClickListener(this, 1));

        qrCodeButton = (ExpandableIconButton) view.findViewById(R.id.statusQRCode);
        qrCodeButton.setOnClickListener(new ClickHandler(this, 2));



        // Starts collecting the app list only after the grid exists, since the collector uses the
        // grid's adapter.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HomeAppListCollector(this).invoke(cont));
    }

    /**
     * Wires the grid: cells come from GridItemFactory, clicks go to ItemClickHandler and keys to
     * ItemKeyHandler. A NoticeViewFactory2 with kind 2 and this fragment as payload handles focus
     * reaching the grid's edge. The focus highlight zooms the focused item at medium factor
     * without dimming the others.
     */
    private final void setupAppGridView(View gv) {
        BoundaryGridView grid = (FixedHorizontalGridView) gv;
        ItemPresenter presenter = new ItemPresenter();
        presenter.itemCreator = GridItemFactory.FACTORY;
        ItemPresenter.setClickHandler(presenter, new ItemClickHandler(this));
        presenter.keyHandler = new ItemKeyHandler(this);
        Helpers.setupAdapter((FixedHorizontalGridView) grid, presenter);
        grid.setBoundaryKeyListener(new NoticeViewFactory2(2, this));

        this.appGridView = (FixedHorizontalGridView) gv;
        FocusHighlightHelper.setupBrowseItemFocusHighlight(Helpers.getAdapter(appGridView), FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    public final void downloadApp(HomeAppViewHolder holder, HomeAppInfoAM am) {
        try {
            AppInfoAM data = am.data;
            String url = data.url;
            // The cache file name is the lowercase MD5 of the package name, so each package has
            // one fixed file in the download directory.
            File file = new File(Storage.getDownloadDir(), Helpers.MD5Lowercase(data.pkg));
            if (file.exists()) {
                String path = file.getAbsolutePath();
                // An existing file is hashed in 8192-byte chunks and installed only if its MD5
                // matches the expected one.
                InputStream streamIn = new FileInputStream(path);

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = streamIn.read(buffer, 0, 8192)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
                streamIn.close();
                byte[] digest = messageDigest.digest();
                // Signum 1 keeps the number positive, and %032x left-pads with zeros. A digest
                // whose first byte is 0x00 still gives 32 lowercase hex digits. The match against
                // am.data.md5 is exact and case-sensitive.
                String value = String.format("%032x", new BigInteger(1, digest));
                if (Intrinsics.areEqual(value, am.data.md5)) {
                    ApkInstaller.install(requireContext(), file);
                    return;
                }
            }

            // Reached when there is no file or its hash did not match; a stale file is deleted
            // before downloading again.
            if (file.exists()) {
                file.delete();
            }
            DownloadManager downloader = DownloadManager.Holder.INSTANCE;
            ListenerRegistry registry = downloader.pushers;
            try {
                boolean requested = false;
                // Progress entries are keyed by URL. When one exists, a download is already
                // running, so the holder is only registered for updates and shown the current
                // progress instead of starting a second request.
                DownloadProgress progress = downloader.progresses.get(url);
                if (progress != null) {
                    if (holder != null) {
                        registry.register(url, holder);
                        holder.onProgress(progress);
                    }
                    requested = true;
                }
                if (!requested) {
                    // A new request registers the holder through createCall, shows the loading
                    // state, then runs the transfer on the download executor, which writes to the
                    // cache file.
                    Call<ResponseBody> call = downloader.createCall(url, url, holder);
                    holder.showLoading(url);
                    downloader.executor.submit(new DownloadTask(downloader, call, file, url, url));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                DownloadListener listener = registry.map.get(url);
                if (listener != null) {
                    listener.onError(url, e);
                }
                downloader.remove(url);
            }
        } catch (Throwable thrown) {
            // Any failure outside the download block, such as reading the cached file, is rethrown
            // unchecked to the caller.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens the app picker for a grid slot. A non-empty local package already in the slot goes on
     * the exclusion list so the picker does not offer it again. ConfirmDialogListener receives the
     * slot's state to apply the choice.
     */
    public final void showAppSelector(HomeAppViewHolder holder) {
        ArrayList<String> exclude = new ArrayList<>();

        HomeAppItemState itemData = (HomeAppItemState) holder.data;
        String localPkg = itemData.localPkg;
        boolean noLocalPkg;
        if (localPkg != null && localPkg.length() != 0) {
            noLocalPkg = false;
        } else {
            noLocalPkg = true;
        }
        if (!noLocalPkg) {
            exclude.add(itemData.localPkg);
        }
        androidx.fragment.app.DialogFragment fragment = new AppSelectFragment(exclude, new ConfirmDialogListener(this, itemData));
        fragment.show(getChildFragmentManager(), "app_select");
    }

    @Override
    public final void onDestroyView() {
        // A null token removes every callback and message, so nothing queued runs against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        Log.d("Home", "onDestroyView#removeCallbacksAndMessages");
        super.onDestroyView();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable escapes
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    // Compares home grid items for list updates.
    public static final class ItemDiffCallback extends DiffCallback {
        @Override
        public final boolean areContentsTheSame(Object o, Object o1) {
            HomeAppItemState oldItem = (HomeAppItemState) o;
            HomeAppItemState newItem = (HomeAppItemState) o1;
            return Intrinsics.areEqual(oldItem.remote, newItem.remote)
                    && Intrinsics.areEqual(oldItem.localPkg, newItem.localPkg)
                    && Intrinsics.areEqual(oldItem.localName, newItem.localName);
        }

        @Override
        public final boolean areItemsTheSame(Object o, Object o1) {
            HomeAppItemState oldItem = (HomeAppItemState) o;
            HomeAppItemState newItem = (HomeAppItemState) o1;
            return oldItem.index == newItem.index;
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
            // Supplies the activity's store, which makes the lazy ViewModel activity-scoped.
            return fragment.requireActivity().getViewModelStore();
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
            // Supplies the activity's default factory to build the ViewModel on first access.
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
