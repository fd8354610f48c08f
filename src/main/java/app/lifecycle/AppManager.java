/*
 * Tracks which activities are alive and whether the app is in the foreground, driven by Android
 * activity lifecycle callbacks. Created and destroyed activities are added to and removed from a
 * shared ActivityStack under its lock, so currentActivity gives the most recently created activity
 * still alive. A pause sets paused and posts a ForegroundCheckTask 300 ms later on the main
 * handler. A resume inside that window cancels the check, so moving from one activity to another
 * is not reported as going to background.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.appstate.AppStateListener;

@TargetApi(14)
public final class AppManager {

    /**
     * True from a pause until the next resume. ForegroundCheckTask reports background only while
     * this is still true.
     */
    public static boolean paused;

    /**
     * The last posted ForegroundCheckTask, kept so that a later pause or a resume can remove it
     * before it runs.
     */
    public static Runnable pendingCheck;

    /**
     * Receives foreground changes here and background changes in ForegroundCheckTask. When null,
     * no one is notified.
     */
    public static ArrayList<AppStateListener> listeners;

    /**
     * Starts false, so the first resume counts as a move from background and notifies listeners.
     */
    public static boolean isForeground;

    public static final AppManager INSTANCE = new AppManager();

    /** Lazily created handler on the main looper. */
    public static final Lazy handler;

    public static final ActivityStack activityStack;

    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    static {
        handler = LazyKt.lazy(MainHandlerProvider.INSTANCE);
        activityStack = new ActivityStack();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("AppManagerImpl", activity + " onActivityCreated");
                ActivityStack stack = AppManager.activityStack;
                synchronized (stack) {
                    stack.activities.add(activity);
                }
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                Log.d("AppManagerImpl", activity + " onActivityDestroyed");
                ActivityStack stack = AppManager.activityStack;
                synchronized (stack) {
                    stack.activities.remove(activity);
                }
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                Log.d("AppManagerImpl", activity + " onActivityPaused");
                AppManager.paused = true;
                // Removes the earlier check so that only one is pending. Posting a fresh task on
                // each pause restarts the 300 ms window.
                Runnable previous = AppManager.pendingCheck;
                if (previous != null) {
                    ((Handler) AppManager.handler.getValue()).removeCallbacks(previous);
                }
                AppManager.pendingCheck = new ForegroundCheckTask();
                Handler mainHandler = (Handler) AppManager.handler.getValue();
                mainHandler.postDelayed(AppManager.pendingCheck, 300L);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                Log.d("AppManagerImpl", activity + " onActivityResumed");
                AppManager.paused = false;
                // Read before the update. Only a move from background fires onBecameForeground;
                // repeated resumes just log.
                boolean wasBackground = !AppManager.isForeground;
                AppManager.isForeground = true;
                Runnable previous = AppManager.pendingCheck;
                if (previous != null) {
                    ((Handler) AppManager.handler.getValue()).removeCallbacks(previous);
                }
                if (wasBackground) {
                    Log.d("AppManagerImpl", "background became foreground");
                    ArrayList<AppStateListener> current = AppManager.listeners;
                    if (current != null) {
                        for (AppStateListener listener : current) {
                            // Each call is caught separately, so one throwing listener does not
                            // stop the others.
                            try {
                                listener.onBecameForeground();
                            } catch (Throwable t) {
                                Log.d("AppManagerImpl", "listener throw exception", t);
                            }
                        }
                    }
                } else {
                    Log.d("AppManagerImpl", "still foreground");
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d("AppManagerImpl", activity + " onActivitySaveInstanceState");
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                Log.d("AppManagerImpl", activity + " onActivityStarted");
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                Log.d("AppManagerImpl", activity + " onActivityStopped");
            }
        };
    }

    /** The activity on top of the stack, or null when none is alive. */
    public static Activity currentActivity() {
        // Uses the same lock as the add and remove in the callbacks. peek returns the last
        // activity pushed.
        synchronized (activityStack) {
            return activityStack.activities.isEmpty() ? null : activityStack.activities.peek();
        }
    }

}
