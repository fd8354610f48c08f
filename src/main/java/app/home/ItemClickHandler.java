/*
 * Decides what a click on a home grid cell does, based on its HomeAppItemState. The all-apps cell
 * asks the fragment's callback to reload. A custom cell with a local package launches it, or
 * downloads a newer build when the latest home config lists that package with a higher version. A
 * remote cell launches, downloads or updates its app. Empty cells and custom cells without a
 * package open the app selector.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.flow.transform.PackageUtilsKt;
import app.presenter.ItemViewHolder;

import com.selsanix.launcher.App;
import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;
import com.selsanix.launcher.data.HomeDataAM;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ItemClickHandler extends Lambda implements Function2 {

    public final HomeFragment fragment;

    @Override
    public final Object invoke(Object o, Object o1) {
        ItemViewHolder holder = (ItemViewHolder) o;
        View it = (View) o1;
        // Both the holder and the clicked view must be non-null.
        Intrinsics.checkNotNullParameter(holder, "$this$itemClick");
        Intrinsics.checkNotNullParameter(it, "it");
        HomeAppViewHolder appHolder = (HomeAppViewHolder) holder;
        HomeFragment fragment = this.fragment;
        HomeAppItemState itemState = (HomeAppItemState) appHolder.data;
        // When no callback is attached, the click on the all-apps cell does nothing.
        if (itemState.isAll) {
            HomeCallback listener = fragment.callback;
            if (listener != null) {
                listener.onReload();
            }
        } else if (itemState.isCustom()) {
            String localPkg = itemState.localPkg;
            if (localPkg != null && localPkg.length() != 0) {
                HomeAppInfoAM appInfo = null;
                // Reads the most recent home UI state from the replay cache. Before anything has
                // been emitted this is null, appInfo stays null, and the app is simply launched.
                HomeUiState homeConfig = CollectionsKt.firstOrNull(fragment.viewModel.getValue().getUiStateFlow().getReplayCache());
                if (homeConfig != null) {
                    HomeDataAM homeData = homeConfig.getData();
                    if (homeData != null) {
                        Iterable apps = homeData.apps;
                        if (apps != null) {
                            for (Object app : apps) {
                                if (Intrinsics.areEqual(((HomeAppInfoAM) app).data.pkg, localPkg)) {
                                    appInfo = (HomeAppInfoAM) app;
                                    break;
                                }
                            }
                        }
                    }
                }
                boolean needsDownload;
                if (appInfo != null) {
                    // Downloads only when the config's version is strictly higher than the
                    // installed version code. For example, config 12 against installed 10
                    // downloads; 10 against 10 launches.
                    needsDownload = !StringsKt.isBlank(appInfo.data.pkg)
                            && appInfo.data.version > PackageUtilsKt.getVersionCode(App.Companion.getInstance(), appInfo.data.pkg);
                } else {
                    needsDownload = false;
                }
                if (needsDownload) {
                    fragment.downloadApp(appHolder, appInfo);
                } else {
                    PackageUtilsKt.launchApp(fragment.requireContext(), localPkg);
                }
            } else {
                fragment.showAppSelector(appHolder);
            }
        } else if (!itemState.isEmpty()) {
            HomeAppInfoAM appInfo = itemState.remote;
            String pkg = null;
            if (appInfo != null) {
                AppInfoAM data = appInfo.data;
                if (data != null) {
                    pkg = data.pkg;
                }
            }
            // A remote entry without a package name cannot be launched or downloaded, so only a
            // short error toast is shown.
            if (pkg == null || pkg.length() == 0) {
                Toast.makeText(fragment.requireContext(), "\u6570\u636e\u9519\u8bef\uff0c\u65e0\u6cd5\u5904\u7406(pkgName is null.)", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Context context = fragment.requireContext();
                boolean installed;
                try {
                    // getPackageInfo throws when the package is not installed. Any throwable here
                    // is treated as not installed, which leads to a download.
                    installed = context.getPackageManager().getPackageInfo(pkg, 0) != null;
                } catch (Throwable e) {
                    installed = false;
                }
                if (installed) {
                    // Same version rule as custom cells: download when the remote version is
                    // higher, otherwise launch the installed app.
                    if (!StringsKt.isBlank(appInfo.data.pkg)
                            && appInfo.data.version > PackageUtilsKt.getVersionCode(App.Companion.getInstance(), appInfo.data.pkg)) {
                        fragment.downloadApp(appHolder, appInfo);
                    } else {
                        PackageUtilsKt.launchApp(fragment.requireContext(), pkg);
                    }
                } else {
                    fragment.downloadApp(appHolder, appInfo);
                }
            }
        } else {
            fragment.showAppSelector(appHolder);
        }
        // The lambda's result is always Unit; the action happens through side effects.
        return Unit.INSTANCE;
    }

    public ItemClickHandler(HomeFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
