package ixsavo.oknet.request;

import java.io.File;

/** Events of one URL's download. */
public interface DownloadListener {
    void onError(String url, Throwable error);

    void onSuccess(File file, String url);

    /**
     * progress is the live object, so its fields may change after this call.
     */
    void onProgress(DownloadProgress progress);
}
