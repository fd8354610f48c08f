package permission;

import render.SettingsHandler;

/**
 * The setting render's process of one request.
 */
public final class ProxyMap implements SettingsHandler.SettingsProcess {
    public final PermissionRequest request;

    /**
     * Only the request is taken from the constructor argument.
     */
    public ProxyMap(ProxyMapConstructor constructor) {
        this.request = constructor.request;
    }
}
