/*
 * Wraps another click listener and keeps the time of the last forwarded click as its only state.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the previous one passed at least intervalMillis ago.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final View.OnClickListener listener;
    private long lastClickTime;

    public DebouncedClickListener(long intervalMillis, View.OnClickListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Zero marks no click yet, so the first click passes; with 500 ms, clicks at 1000, 1300
        // and 1600 pass only at 1000 and 1600, since a dropped click leaves the time unchanged.
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return;
        lastClickTime = now;
        listener.onClick(v);
    }
}
