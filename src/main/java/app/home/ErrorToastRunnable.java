/*
 * Runs on the view's message queue after a download fails. It hides the holder's circular progress
 * view and resets it, then toasts the error. HomeAppViewHolder.onError posts this runnable with
 * view.post, so the view work is queued onto the view's thread.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selsanix.launcher.R;
import com.selsanix.launcher.widget.CircleLoadingView;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorToastRunnable implements Runnable {
    public final HomeAppViewHolder holder;
    public final Throwable error;

    public ErrorToastRunnable(HomeAppViewHolder owner, Throwable err) {
        holder = owner;
        error = err;
    }

    @Override
    public final void run() {
        HomeAppViewHolder owner = holder;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Throwable error = this.error;
        Intrinsics.checkNotNullParameter(error, "$error");
        CircleLoadingView loading = (CircleLoadingView) owner.findCachedView(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
            // Resetting the progress to 0 means a later download starts from an empty ring.
            loading.setProgress(0);
        }
        Context context = owner.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        Toast.makeText(context, "下载失败:" + error, Toast.LENGTH_SHORT).show();
    }
}
