package app.home;

import android.view.View;

import com.selsanix.launcher.R;
import com.selsanix.launcher.widget.CircleLoadingView;

/**
 * Posted when a slot's download finished: hides the progress ring, as ErrorToastRunnable does on
 * failure.
 */
public final class DownloadDoneRunnable implements Runnable {
    public final HomeAppViewHolder holder;

    public DownloadDoneRunnable(HomeAppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The holder may not have a ring; in that case nothing happens.
        CircleLoadingView loading = holder.findCachedView(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
            // Resetting to 0 makes the next download start with an empty ring.
            loading.setProgress(0);
        }
    }
}
