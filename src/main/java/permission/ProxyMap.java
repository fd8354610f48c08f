package permission;

import request.PermissionDeniedCallback;

import render.SettingsHandler;

/**
 * The setting render's process of one request: onNext opens the app's settings and checks again on
 * return; onCancel reports the denial.
 */
public final class ProxyMap implements SettingsHandler.SettingsProcess {
    public final PermissionRequest request;

    public ProxyMap(ProxyMapConstructor constructor) {
        this.request = constructor.request;
    }

    @Override
    public void onNext() {
        request.contextProvider.openSettings(request);
    }

    @Override
    public void onCancel() {
        PermissionDeniedCallback deniedCallback = request.config.deniedCallback;
        if (deniedCallback != null) {
            deniedCallback.onDenied(request.getDeniedPermissions());
        }
    }
}
