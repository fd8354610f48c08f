package ixsavo.oknet.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * App downloads: one entry per URL in progresses and in pushers while it runs; DownloadTask
 * runs each one on executor.
 */
public final class DownloadManager {
    public final ListenerRegistry pushers = new ListenerRegistry();
    public final Map<String, DownloadProgress> progresses = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once, and the rest wait in the queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();

    public static final class Holder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url, @Tag String tag);
    }

    /** Registers the listener and the URL's progress, and makes the call that fetches it. */
    public Call<ResponseBody> createCall(String url, String tag, DownloadListener listener) {
        // A null listener registers nothing. Events then go to an empty Pusher.
        if (listener != null) pushers.register(url, listener);
        // Calling again for a URL already running replaces its progress with a fresh one.
        progresses.put(url, new DownloadProgress(url));
        // Retrofit needs a base URL, so the URL's root is used and @Url carries the full URL.
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/")).client(client).build();
        return retrofit.create(DownloadService.class).download(url, tag);
    }

    /** Forgets the URL's progress and listeners. */
    public void remove(String url) {
        progresses.remove(url);
        // Removing the Pusher drops all of the URL's listeners at once.
        pushers.map.remove(url);
    }

    public void removeListener(DownloadListener listener) {
        // Removes the listener from every URL. A URL left with no listeners keeps its entry until
        // remove.
        for (Pusher pusher : pushers.map.values()) {
            pusher.listeners.remove(listener);
        }
    }
}
