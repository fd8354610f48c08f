/*
 * Bridges a permission request to an activity's result registry and turns the answer into the name
 * and grant-result arrays the listener expects. Each request registers its own one-shot entry and
 * launches it at once.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permission.PermissionResultListener;

/**
 * Runs a permission request in an activity: the system prompt goes through the activity's result
 * registry, and its result comes back to the listener.
 */
public final class PermissionActivityHolder implements ContextProvider {
    /**
     * Shared by all holders, so each registration gets a distinct key even when requests overlap.
     */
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
        // One-element array so the callback can reach its own launcher and unregister it after the
        // first result. The activity must be a ComponentActivity, or the cast throws.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "HaloPermission#" + nextKey.getAndIncrement(), new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    String[] names = new String[result.size()];
                    int[] grantResults = new int[result.size()];
                    int i = 0;
                    // Entries come in the result map's order, which need not match the order of
                    // the requested permissions. names and grantResults stay index-aligned.
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        names[i] = entry.getKey();
                        grantResults[i++] = entry.getValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    listener.onPermissionResult(names, grantResults);
                });
        launcher[0].launch(permissions);
    }
}
