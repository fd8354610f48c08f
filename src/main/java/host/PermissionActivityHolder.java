package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permission.PermissionResultListener;
import render.ResumeListener;

/**
 * Runs a permission request in an activity: the system prompt and the settings screen go through
 * the activity's result registry, and their results come back to the listener.
 */
public final class PermissionActivityHolder implements ContextProvider {
    private static final AtomicInteger nextKey = new AtomicInteger();
    public final Activity activity;

    public PermissionActivityHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void requestPermissions(PermissionResultListener listener, String[] permissions) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "HaloPermission#" + nextKey.getAndIncrement(), new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    String[] names = new String[result.size()];
                    int[] grantResults = new int[result.size()];
                    int i = 0;
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        names[i] = entry.getKey();
                        grantResults[i++] = entry.getValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    listener.onPermissionResult(names, grantResults);
                });
        launcher[0].launch(permissions);
    }

    @Override
    public void openSettings(ResumeListener listener) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "HaloPermission#" + nextKey.getAndIncrement(), new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    listener.onResume();
                });
        launcher[0].launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
