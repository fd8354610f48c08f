/*
 * Pluggable check of whether a permission is held and whether to explain it first.
 */
package checker;

import android.content.Context;

public interface PermissionChecker {
    boolean isGranted(Context context, String permission);

    boolean shouldShowRationale(Context context, String permission);
}
