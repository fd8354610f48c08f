/*
 * Keeps one Pusher per URL, created with its first listener. Adding a listener already present for
 * that URL changes nothing, since listeners form a set.
 */
package ixsavo.oknet.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The listeners of each URL being downloaded. */
public final class ListenerRegistry {
    public final Map<String, Pusher> map = new ConcurrentHashMap<>();

    public void register(String url, DownloadListener listener) {
        Pusher pusher = map.get(url);
        if (pusher == null) {
            pusher = new Pusher();
            map.put(url, pusher);
        }
        pusher.listeners.add(listener);
    }
}
