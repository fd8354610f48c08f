package c7;

/**
 * Holds the app's network client config; set once at startup, before the first service is built.
 */
public final class AppInitializer {
    /**
     * Read by every ApiClient.create call; null means no extra config.
     */
    public static ApiClient.Config apiClientConfig;
}
