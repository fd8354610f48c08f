/*
 * Performs one download on the calling thread. It executes the prepared call, streams the body
 * into file while updating the URL's shared progress entry, and sends progress, then success or
 * error, through the URL's listeners.
 */
package ixsavo.oknet.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs one download into file, reporting progress, then success or the error, to the URL's
 * listeners; the URL's entries are removed at the end either way.
 */
public final class DownloadTask implements Runnable {
    public final DownloadManager manager;
    public final Call<ResponseBody> call;
    public final File file;
    public final String url;
    public final String tag;

    public DownloadTask(DownloadManager manager, Call<ResponseBody> call, File file, String url, String tag) {
        this.manager = manager;
        this.call = call;
        this.file = file;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void run() {
        DownloadProgress progress = manager.progresses.get(url);
        try {
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            ResponseBody body = response.body();
            progress.total = body.contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress.current += len;
                    // With a known length the value is a whole percent, reported only when it
                    // changes: 200000 bytes total and 8192 received give 4. With an unknown length
                    // of -1 it is the byte count, so every chunk is reported.
                    long percent = progress.total > 0 ? progress.current * 100 / progress.total : progress.current;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        push().onProgress(progress);
                    }
                }
            }
            // The listener is taken before remove drops the URL's Pusher. Looked up afterwards, it
            // would be an empty one and the event would reach no one.
            DownloadListener listener = push();
            manager.remove(url);
            listener.onSuccess(file, url);
        } catch (Throwable e) {
            // On any failure the partial file is deleted before the error is reported.
            file.delete();
            DownloadListener listener = push();
            manager.remove(url);
            listener.onError(url, e);
        }
    }

    /**
     * An empty Pusher stands in when the URL has no listeners, so callers never need a null check.
     */
    private DownloadListener push() {
        Pusher pusher = manager.pushers.map.get(url);
        return pusher != null ? pusher : new Pusher();
    }
}
