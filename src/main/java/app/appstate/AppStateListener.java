package app.appstate;

/**
 * Told by AppManager when the app as a whole moves between foreground and background.
 */
public interface AppStateListener {

    /**
     * Each move between foreground and background triggers one of these two calls.
     */
    void onBecameForeground();

    void onBecameBackground();
}
