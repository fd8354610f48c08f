/*
 * Turns system package broadcasts into PackageUiState updates on the home activity's view model.
 * The package name comes from the intent's data URI, so for package:com.example the
 * scheme-specific part com.example is used, and a missing or blank name stops handling. A removal
 * is sent as code 1, a fresh install as 2 and a reinstall during an update as 3, while any other
 * action does nothing.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.selsanix.launcher.ui.home.HomeMainActivity;

import app.pkg.PackageUiState;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final HomeMainActivity activity;

    public PackageChangeReceiver(HomeMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Log.i("UDF", "onReceive: " + intent.getAction());
            String pkg, action = intent.getAction();
            if (action == null) return;
            HomeMainActivity activity;
            HomeViewModel viewModel;
            switch (action) {
                case "android.intent.action.PACKAGE_REMOVED":
                    Uri uri0 = intent.getData();
                    pkg = uri0 != null ? uri0.getSchemeSpecificPart() : null;
                    if (pkg == null || kotlin.text.StringsKt.isBlank(pkg)) return;
                    // An update arrives as a removal and then an addition, both with
                    // EXTRA_REPLACING set, so the removal half is ignored and the addition reports
                    // code 3.
                    if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        Log.i("UDF", "onReceive:  升级app，不做处理");
                        return;
                    }
                    activity = this.activity;
                    viewModel = activity.getViewModel();
                    viewModel.onPkgChanged(new PackageUiState(pkg, 1));
                    return;
                case "android.intent.action.PACKAGE_ADDED":
                    Uri uri1 = intent.getData();
                    pkg = uri1 != null ? uri1.getSchemeSpecificPart() : null;
                    if (pkg == null || kotlin.text.StringsKt.isBlank(pkg)) return;
                    activity = this.activity;
                    if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        Log.i("UDF", "onReceive:  升级app完成，准备更新信息");
                        viewModel = activity.getViewModel();
                        viewModel.onPkgChanged(new PackageUiState(pkg, 3));
                    } else {
                        viewModel = activity.getViewModel();
                        viewModel.onPkgChanged(new PackageUiState(pkg, 2));
                    }
                    return;
            }
        } catch (Throwable thr) {
            // Any failure is printed and swallowed so one bad broadcast cannot crash the receiver.
            thr.printStackTrace();
        }
    }
}
