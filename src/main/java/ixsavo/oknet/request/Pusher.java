/*
 * Fans each download event out to every registered listener by posting to the main looper, so
 * listeners run on the main thread whichever thread reports.
 */
package ixsavo.oknet.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** One URL's listeners; every event reaches each of them on the main thread. */
public final class Pusher implements DownloadListener {
    private final Handler main = new Handler(Looper.getMainLooper());
    public final Set<DownloadListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onError(String url, Throwable error) {
        main.post(() -> {
            for (DownloadListener listener : listeners) listener.onError(url, error);
        });
    }

    @Override
    public void onSuccess(File file, String url) {
        main.post(() -> {
            for (DownloadListener listener : listeners) listener.onSuccess(file, url);
        });
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        // The same progress object is passed, so listeners read its values when the post runs,
        // which may be later than the point that triggered it.
        main.post(() -> {
            for (DownloadListener listener : listeners) listener.onProgress(progress);
        });
    }
}
