/*
 * One Handler.Callback shared by four owners, chosen by kind: the home fragment, the two home
 * activities and the connectivity receiver. Each branch casts target to its owner and maps message
 * codes to actions, mostly by launching coroutines in the owner's lifecycle or view model scope.
 * The fragment branch reposts code 2 through the fragment's handler, so once it has started it
 * keeps polling the device config file. Unknown codes in the first three branches return false,
 * while the receiver branch returns true for any code.
 */
package app.home;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.selsanix.launcher.R;
import com.selsanix.launcher.data.ConfigAM;
import com.selsanix.launcher.ui.home.HomeMainActivity;
import com.selsanix.launcher.ui.qrhome.QRCodeHomeActivity;

import java.io.File;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.ui.ConnectivityReceiver;
import kotlin.jvm.internal.Intrinsics;

public final class HandlerCallback implements Handler.Callback {

    /**
     * 0 : HomeFragment
     * 1 : HomeMainActivity
     * 2 : QRCodeHomeActivity
     * other : ConnectivityReceiver
     */
    public final int kind;
    /**
     * Must be an instance of the type that kind names; otherwise the cast in handleMessage throws
     * ClassCastException.
     */
    public final Object target;

    public HandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message message) {
        // kind is fixed at construction, so each instance only ever runs one branch.
        switch (this.kind) {
            case 0: {
                HomeFragment self = (HomeFragment) this.target;
                Intrinsics.checkNotNullParameter(self, "this$0");
                Intrinsics.checkNotNullParameter(message, "it");

                Log.i("HOME", "Handler.Callback " + message.what);
                // message.what selects the action. Only codes 1 and 2 are handled, and anything
                // else returns false so the Handler falls back to its own handleMessage.
                int what = message.what;
                Handler handler = self.handler;
                switch (what) {
                    case 1:
                        Log.i("HOME", "fetchLatestConfig handler");
                        // Dropping any queued code-1 messages collapses repeated requests into
                        // this single config fetch.
                        handler.removeMessages(1);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HomeConfigFetcher(self, true).invoke(cont));
                        return true;
                    case 2:
                        Log.i("HOME", "开始检测Device Path");
                        ConfigAM config = self.config;
                        // With no config yet, nothing is checked and no follow-up message is
                        // posted, so polling stops until code 2 is sent again.
                        if (config != null) {
                            Log.i("HOME", "checkDevicePath");
                            // The button is hidden and its status tag cleared when the device code
                            // is switched off or no path is set, whether the path is null or
                            // empty.
                            if (!config.showDeviceCode || config.deviceConfigPath == null || config.deviceConfigPath.length() == 0) {
                                Log.w("HOME", "checkDevicePath 不执行; showDeviceCode=" + config.showDeviceCode + " deviceConfigPath=" + config.deviceConfigPath);
                                // 不显示按钮
                                self.qrCodeButton.setVisibility(View.GONE);
                                self.qrCodeButton.setTag(R.id.statusQRCode, null);
                            } else {
                                // Compares against the literal value of Environment.MEDIA_MOUNTED;
                                // when storage is not mounted, the button is left as it was.
                                if (!Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
                                    Log.w("HOME", "checkDevicePath 不执行; 未检测到外置存储");
                                } else {
                                    Log.w("HOME", "checkDevicePath 开始检测 path=" + config.deviceConfigPath);
                                    File file = new File(config.deviceConfigPath);
                                    // Only a non-empty regular file goes to HomeDevicePathChecker,
                                    // which runs as its own coroutine. A missing file, a directory
                                    // or an empty file hides the button right away.
                                    if (file.exists() && file.isFile() && file.length() > 0) {
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HomeDevicePathChecker(self, file).invoke(cont));
                                    } else {
                                        self.qrCodeButton.setVisibility(View.GONE);
                                        self.qrCodeButton.setTag(R.id.statusQRCode, null);
                                        Log.i("HOME", "checkDevicePath 文件不存在或不可用");
                                    }
                                }
                            }
                            long delayed;
                            // A shown button is rechecked every 2 minutes
                            // and a hidden one every 30 seconds. Because the checker coroutine
                            // runs on its own, this reads the visibility before that check has
                            // updated it.
                            if (self.qrCodeButton.getVisibility() == View.VISIBLE) {
                                Log.i("HOME", "120000 msec 后检测Device Path");
                                delayed = 120000L;
                                handler.sendEmptyMessageDelayed(2, delayed);
                            } else {
                                Log.i("HOME", "30000 msec 后检测Device Path");
                                delayed = 30000L;
                                handler.sendEmptyMessageDelayed(2, delayed);
                            }
                        }
                        return true;
                }
                return false;
            }
            case 1: {
                HomeMainActivity homeActivity = (HomeMainActivity) this.target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                Intrinsics.checkNotNullParameter(message, "it");
                switch (message.what) {
                    case 1:
                        HomeMainActivity.refreshHomeData(homeActivity);
                        return true;
                    case 2:
                        List<HomeUiState> homeStateList = homeActivity.getViewModel().getUiStateFlow().getReplayCache();
                        // An empty replay cache, or a latest state without data, means nothing has
                        // loaded yet, so a full fetchInit runs instead of fetchLatest.
                        if ((homeStateList.isEmpty() || CollectionsKt.last(homeStateList).getData() == null)) {
                            homeActivity.getViewModel().fetchInit();
                            return true;
                        }
                        HomeViewModel vm = homeActivity.getViewModel();
                        // Launched in the view model scope, so the fetch is not tied to the
                        // activity's lifecycle.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> HomeFetchLatestKt.fetchLatest(vm, cont));
                        return true;
                }
                return false;
            }
            case 2: {
                QRCodeHomeActivity activity = (QRCodeHomeActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(message, "it");
                switch (message.what) {
                    case 1:
                        QRCodeHomeActivity.requestHomeData(activity);
                        return true;
                    case 2:
                        List<HomeUiState> homeStateList = activity.getViewModel().getUiStateFlow().getReplayCache();
                        // Same rule as the home activity branch: no cached state, or a latest
                        // state without data, triggers fetchInit; otherwise fetchLatest runs.
                        if ((homeStateList.isEmpty() || CollectionsKt.last(homeStateList).getData() == null)) {
                            activity.getViewModel().fetchInit();
                            return true;
                        }
                        HomeViewModel vm = activity.getViewModel();
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> HomeFetchLatestKt.fetchLatest(vm, cont));
                        return true;
                }
                return false;
            }
            default: {
                ConnectivityReceiver receiver = (ConnectivityReceiver) this.target;
                Intrinsics.checkNotNullParameter(receiver, "this$0");
                Intrinsics.checkNotNullParameter(message, "msg");
                // Calls go to whatever listener the receiver holds when the message arrives; code
                // 404 maps to onNetworkConnected and code 100 to onNetworkLost.
                ConnectivityReceiver.NetworkListener listener = receiver.listener;
                switch (message.what) {
                    case 404:
                        listener.onNetworkConnected();
                        return true;
                    case 100:
                        listener.onNetworkLost();
                        return true;
                }
            }
        }
        // Reached for any other code in the receiver branch, which therefore reports every message
        // as handled.
        return true;
    }
}
