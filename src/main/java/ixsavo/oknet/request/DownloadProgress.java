package ixsavo.oknet.request;

/** Bytes received so far of one URL's download; total is -1 while unknown. */
public final class DownloadProgress {
    public final String url;
    public volatile long total = -1L;
    /**
     * Written by the download thread and read by listeners on the main thread, hence volatile.
     */
    public volatile long current;

    public DownloadProgress(String url) {
        this.url = url;
    }
}
