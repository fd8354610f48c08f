package i5;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shown when the system says a rationale is due for refused permissions; the process carries the
 * request on or cancels it.
 */
public interface PermissionRationaleHandler {
    /**
     * permissions is a raw ArrayList, so its element type is not checked here.
     */
    void showRationale(Context context, ArrayList permissions, RationaleProcess process);

    void dismissRationale(Context context);

    interface RationaleProcess {
        /** Asks the system for the permissions again. */
        void onNext();

        /** Gives up: the request ends as denied. */
        void onCancel();
    }
}
