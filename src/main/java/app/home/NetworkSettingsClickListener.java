/*
 * Click listener for two home buttons, selected by mode. Mode 0 tries the system Wi-Fi settings
 * screen, falls back to the general settings, and shows a toast only when both fail. Any other
 * mode shows a progress toast and starts an upgrade-check coroutine.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.ui.global.DoCheckUpgradeJob;
import app.ui.global.UpdateCheck;
import kotlin.jvm.internal.Intrinsics;
import util.Helpers;

public final class NetworkSettingsClickListener implements View.OnClickListener {

    // 0 opens the Wi-Fi settings, any other value starts an update check
    public final int mode;
    public final HomeFragment fragment;

    public NetworkSettingsClickListener(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final HomeFragment this$0 = this.fragment;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context ctx = this$0.requireContext();
                String FIELD_ACTION_WIFI = "android.settings.WIFI_SETTINGS";
                // Helpers reports success as a boolean, so each fallback runs only after the
                // previous attempt returned false.
                if (!Helpers.startActivityForAction(ctx, FIELD_ACTION_WIFI, null)) {
                    if (!Helpers.openSettings(ctx, false)) {
                        Toast.makeText(ctx, "无法跳转网络设置", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Toast.makeText(this$0.requireContext(), "正在检测...", Toast.LENGTH_SHORT).show();
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this$0);
                // reading the field makes sure UpdateCheck is initialised before the job starts
                Lazy lazyInstance = UpdateCheck.lazyInstance;
                // Launched in the fragment's lifecycle scope, so the check is cancelled if the
                // fragment is destroyed before it finishes; each further click starts another job.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DoCheckUpgradeJob(null));
                return;
            }
        }
    }
}
