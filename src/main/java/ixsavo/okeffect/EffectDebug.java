package ixsavo.okeffect;

import android.util.Log;

/**
 * Debug switch of the effect library; log lines are written only while it is on.
 */
public final class EffectDebug {
    /**
     * This field is not volatile, so a change made on another thread may be seen late.
     */
    public static boolean enabled = false;

    private EffectDebug() {
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("OkEffect", message);
        }
    }
}
