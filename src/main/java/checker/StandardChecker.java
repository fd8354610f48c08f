package checker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks the system: granted means PERMISSION_GRANTED; a rationale is due only for an activity the
 * system says should explain the permission.
 */
public final class StandardChecker implements PermissionChecker {
    @Override
    public boolean isGranted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean shouldShowRationale(Context context, String permission) {
        // A non-activity context, such as the application, always gives false.
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
