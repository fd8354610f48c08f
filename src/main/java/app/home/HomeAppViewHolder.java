/*
 * Binds a HomeAppItemState to one home tile and shows download progress for the tile's remote app.
 * bindItem picks an icon and label from the state. For remote items with a download URL, it
 * attaches this holder to the shared DownloadManager singleton. The DownloadListener callbacks
 * then update the progress ring, report failures through ErrorToastRunnable, and install the
 * finished APK. Whenever a bound state has no active download, and in clearItem, the holder is
 * removed from the manager so a recycled tile gets no stale progress.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selsanix.launcher.App;
import com.selsanix.launcher.R;
import com.selsanix.launcher.data.AppInfoAM;
import com.selsanix.launcher.data.HomeAppInfoAM;
import com.selsanix.launcher.widget.CircleLoadingView;

import java.io.File;
import java.util.Iterator;

import app.flow.transform.ApkInstaller;
import app.flow.transform.PackageUtilsKt;
import app.presenter.ItemViewHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ixsavo.oknet.request.DownloadListener;
import ixsavo.oknet.request.DownloadManager;
import ixsavo.oknet.request.DownloadProgress;
import ixsavo.oknet.request.Pusher;

public final class HomeAppViewHolder extends ItemViewHolder implements DownloadListener {
    public HomeAppViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_app, false);
        Intrinsics.checkNotNullParameter(parent, "parent");
    }

    @Override
    public final void bindItem(Object data) {
        String text;
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        HomeAppItemState state = (HomeAppItemState) data;
        View flag = findCachedView(R.id.newVerFlagView);
        if (flag != null) {
            // 先隐藏新版本标记
            flag.setVisibility(View.GONE);
        }
        if (state.isAll) {
            // The all-apps tile always uses the placeholder icon and the label stored in
            // localName.
            DownloadManager.Holder.INSTANCE.removeListener(this);
            loadIcon(null, state.placeHolder);
            setText(state.localName);
        } else if (state.isLocalOnly()) {
            // 既没有远程数据，也没有本地包名
            DownloadManager.Holder.INSTANCE.removeListener(this);
            loadIcon(null, state.placeHolder);
            setText("添加应用");
        } else if (state.hasLocalPkg()) {
            // 存在本地包名
            DownloadManager.Holder.INSTANCE.removeListener(this);
            String localPkg = state.localPkg;
            if (localPkg == null || localPkg.length() == 0) {
                // 没有本地包名 或 本地包名信息为null
                loadIcon(null, state.placeHolder);
                setText("添加应用");
            } else {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");

                Intrinsics.checkNotNullParameter(localPkg, "packageName");
                boolean installed;
                try {
                    // getPackageInfo throws for a package that is not installed; the catch treats
                    // that, and any other failure, as not installed.
                    installed = context.getPackageManager().getPackageInfo(localPkg, 0) != null;
                } catch (Throwable ex) {
                    installed = false;
                }
                // Both outcomes keep the placeholder icon and differ only in the label.
                if (installed) {
                    // 应用安装了
                    loadIcon(null, state.placeHolder);
                    setText(state.localName);
                } else {
                    // 应用未安装
                    loadIcon(null, state.placeHolder);
                    setText("添加应用");
                }
            }
        } else {
            // 展示远程配置的信息
            HomeAppInfoAM remote = state.remote;
            AppInfoAM data2;
            // A missing remote or remote.data leaves icon null, and a null url is passed to Glide,
            // so the placeholder given with it is what is shown.
            String icon = remote != null && (data2 = remote.data) != null ? data2.ic : null;
            loadIcon(icon, state.placeHolder);
            AppInfoAM data3;
            String name = remote != null && (data3 = remote.data) != null ? data3.name : null;
            // A missing or blank remote name falls back to the add-app label.
            text = name == null || StringsKt.isBlank(name) ? "添加应用" : name;
            setText(text);

            // 下载进度与新版本标记
            String url = remote != null && (data3 = remote.data) != null ? data3.url : null;
            boolean none = url == null || url.length() == 0;
            if (none) {
                DownloadManager.Holder.INSTANCE.removeListener(this);
            } else {
                DownloadManager downloader = DownloadManager.Holder.INSTANCE;
                // A null entry means the manager has no progress for this url, so the listener is
                // removed instead of attached.
                DownloadProgress progress = downloader.progresses.get(url);
                if (progress != null) {
                    boolean attached = false;
                    // Draws the progress known so far right away, before any further callback
                    // arrives.
                    onProgress(progress);
                    // Scans the listener set of every pusher so this holder is not registered
                    // twice. Finding it under any url counts as already attached.
                    Iterator<Pusher> iterator = downloader.pushers.map.values().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().listeners.contains(this)) {
                            attached = true;
                            break;
                        }
                    }
                    if (!attached) {
                        // 没有监听
                        DownloadManager.Holder.INSTANCE.pushers.register(url, this);
                    }
                } else {
                    DownloadManager.Holder.INSTANCE.removeListener(this);
                }

                boolean hasNewVer = false;
                // remote and its data are non-null here, because url was read from them.
                String pkg = remote.data.pkg;
                if (!StringsKt.isBlank(pkg)) {
                    // The flag shows when the installed version code is less than the remote
                    // version.
                    if (remote.data.version > PackageUtilsKt.getVersionCode(App.Companion.get(), remote.data.pkg)) {
                        hasNewVer = true;
                    }
                }
                if (hasNewVer) {
                    flag = findCachedView(R.id.newVerFlagView);
                    // If the layout has no flag view, the method stops here.
                    if (flag == null) return;
                    flag.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void clearItem() {
        data = null;
        DownloadManager.Holder.INSTANCE.removeListener(this);
    }

    /**
     * Does nothing when the layout has no icon view; otherwise Glide loads url into it and shows
     * ph until the load finishes.
     */
    public final void loadIcon(String url, Drawable ph) {
        Intrinsics.checkNotNullParameter(ph, "ph");
        ImageView icon = (ImageView) findCachedView(R.id.icon);
        if (icon != null) {
            Glide.with(icon).load(url).placeholder(ph).into(icon);
        }
    }

    @Override
    public final void onError(String url, Throwable error) {
        Intrinsics.checkNotNullParameter(url, "url");
        error.printStackTrace();
        Log.e("Home", "onError: " + url + " 下载失败 " + error);
        // Posting defers the toast and the view reset to the view's message queue.
        view.post(new ErrorToastRunnable(this, error));
    }

    @Override
    public final void onSuccess(File file, String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(file, "file");
        // The completion UI is queued, while the install starts at once on the calling thread.
        view.post(new DownloadDoneRunnable(this));
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        ApkInstaller.install(context, file);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        Intrinsics.checkNotNullParameter(progress, "p0");
        CircleLoadingView loading = (CircleLoadingView) findCachedView(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            // For example, total 200 and current 50 give 25. total equal to current, including 0
            // and 0, gives 100, and current past total also gives 100. current 0, or total 0 with
            // current not 0, leaves 0.
            long total = progress.total;
            long done = progress.current;
            int percent = 0;
            if (total == done) {
                percent = 100;
            } else if ((done > 0 && total != 0) /* 开始进度 */) {
                if (done < total) {
                    percent = (int) (((1.0 * (double) done) / ((double) total)) * 100);
                } else {
                    percent = 100;
                }
            }

            loading.setProgress(percent);
        }
    }

    /**
     * Shows the ring at 0 before the first progress update arrives.
     */
    public final void showLoading(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        CircleLoadingView target = (CircleLoadingView) findCachedView(R.id.loading);
        if (target != null) {
            target.setVisibility(View.VISIBLE);
            target.setProgress(0);
        }
    }
}
