package request;

import i5.PermissionRationaleHandler;

import render.SettingsHandler;

/**
 * What to ask for and whom to tell: the permissions, the granted and denied callbacks, and the
 * handlers shown when a permission is refused (rationale due, or refused for good).
 */
public final class PermissionConfig {
    public final String[] permissions;
    /**
     * Only permissions is final. The callbacks and handlers stay null until set.
     */
    public PermissionGrantedCallback grantedCallback;
    public PermissionDeniedCallback deniedCallback;
    public PermissionRationaleHandler rationaleHandler;
    public SettingsHandler settingsHandler;

    public PermissionConfig(String[] permissions) {
        this.permissions = permissions;
    }
}
