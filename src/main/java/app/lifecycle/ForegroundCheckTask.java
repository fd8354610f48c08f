/*
 * Runs on the main handler after AppManager's pause delay. It sets isForeground to false only if
 * the app was foreground and is still paused, then tells each listener onBecameBackground.
 */
package app.lifecycle;

import android.util.Log;

import java.util.ArrayList;

import app.appstate.AppStateListener;

/**
 * Posted after an activity pauses; reports the app as background if no activity resumed meanwhile.
 */
public final class ForegroundCheckTask implements Runnable {

    @Override
    public final void run() {
        // If a resume ran in the meantime, paused is false and nothing changes.
        if (AppManager.isForeground && AppManager.paused) {
            AppManager.isForeground = false;
            Log.d("AppManagerImpl", "became background");
            ArrayList<AppStateListener> listeners = AppManager.listeners;
            if (listeners != null) {
                for (AppStateListener listener : listeners) {
                    // A failing listener is logged and skipped, so the rest still get notified.
                    try {
                        listener.onBecameBackground();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Log.e("AppManagerImpl", "listener throw exception!", t);
                    }
                }
            }
        } else {
            Log.d("AppManagerImpl", "still foreground");
        }
    }

}
