package render;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shown when permissions were refused for good.
 */
public interface SettingsHandler {
    void handle(Context context, ArrayList permissions, SettingsProcess process);

    /**
     * Declares no methods and only types the object passed to handle.
     */
    interface SettingsProcess {
    }
}
