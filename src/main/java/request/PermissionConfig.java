package request;

import render.SettingsHandler;

/**
 * What to ask for and whom to tell: the permissions, the granted and denied callbacks, and the
 * handler shown when a permission is refused.
 */
public final class PermissionConfig {
    public final String[] permissions;
    public PermissionGrantedCallback grantedCallback;
    public PermissionDeniedCallback deniedCallback;
    public SettingsHandler settingsHandler;

    public PermissionConfig(String[] permissions) {
        this.permissions = permissions;
    }
}
