package app.notice;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * The banner window: the notice view laid over the activity's window, taking no focus or touch.
 */
public final class NoticeBar {
    /**
     * Builds the banner view from the Application.
     */
    public interface ViewFactory {
        View create(Application application);
    }

    public final Activity activity;
    public final View view;

    public NoticeBar(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void show() {
        // The window is full-screen and translucent but neither focusable nor touchable, so keys
        // and touches still reach the activity beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Adding the same view twice throws, so the queue builds a new view for every show.
        activity.getWindowManager().addView(view, params);
    }

    public void dismiss() {
        // The window goes with its activity, so a destroyed host leaves nothing to remove.
        if (view.isAttachedToWindow()) {
            activity.getWindowManager().removeViewImmediate(view);
        }
    }
}
