package render;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shown when permissions were refused; the process carries the request on or cancels it.
 */
public interface SettingsHandler {
    void handle(Context context, ArrayList permissions, SettingsProcess process);

    interface SettingsProcess {
        /** Lets the user grant the permissions in the system settings, then checks them again. */
        void onNext();

        /** Gives up: the request ends as denied. */
        void onCancel();
    }
}
