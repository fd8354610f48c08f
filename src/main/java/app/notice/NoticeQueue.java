package app.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.lifecycle.AppManager;

/**
 * The one notice queue: shows each task's banner over the current activity, replaces it, clears
 * it, moves on when a marquee has run its passes, and hides it while the screen is dimmed.
 */
public final class NoticeQueue {
    /**
     * The fields are not synchronized. onScrollFinished moves its work onto the main looper
     * through the handler.
     */
    public static final NoticeQueue instance = new NoticeQueue();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<NoticeTask> waiting = new ArrayList<>();
    private NoticeBar bar;
    public NoticeTask current;
    public boolean paused;
    /**
     * A task arrived (or could not be shown) while paused; it shows on resume.
     */
    public boolean resumePending;

    public void enqueue(NoticeTask task) {
        // A task of equal or higher priority replaces the banner at once; only a strictly lower
        // one waits.
        if (current != null && current.priority > task.priority) {
            task.state = NoticeTask.STATE_WAITING;
            waiting.add(task);
            return;
        }
        show(task);
    }

    public void clear() {
        waiting.clear();
        // The current task ends as STATE_DONE. Waiting tasks are dropped without any state change.
        finishCurrent();
        resumePending = false;
    }

    /**
     * Called on the marquee's drawing thread.
     */
    public void onScrollFinished() {
        handler.post(() -> {
            finishCurrent();
            NoticeTask next = null;
            for (NoticeTask task : waiting) {
                // The waiting task with the highest priority goes next. Among equals the earliest
                // added wins, since only a strictly greater priority replaces it.
                if (next == null || task.priority > next.priority) next = task;
            }
            if (next != null) {
                waiting.remove(next);
                show(next);
            }
        });
    }

    public void pause() {
        paused = true;
        hide();
    }

    public void resume(NoticeTask task) {
        paused = false;
        resumePending = false;
        show(task);
    }

    private void show(NoticeTask task) {
        // Re-showing the current task, as resume does, keeps it from being marked done.
        if (current != task) finishCurrent();
        hide();
        current = task;
        task.state = NoticeTask.STATE_SHOWING;
        Activity activity = AppManager.currentActivity();
        // The task stays current but unseen until resume is called with a task to show.
        if (paused || activity == null) {
            resumePending = true;
            return;
        }
        bar = new NoticeBar(activity, task.factory.create(activity.getApplication()));
        bar.show();
    }

    private void finishCurrent() {
        hide();
        if (current != null) current.state = NoticeTask.STATE_DONE;
        current = null;
    }

    private void hide() {
        if (bar != null) bar.dismiss();
        bar = null;
    }
}
