package permission;

import i5.PermissionRationaleHandler;

import request.PermissionDeniedCallback;

/**
 * The rationale render's process of one request: onNext asks the system again, onCancel reports
 * the denial.
 */
public final class DefaultMap implements PermissionRationaleHandler.RationaleProcess {
    public final PermissionRequest request;

    public DefaultMap(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onNext() {
        // Asks again for every configured permission, not only the denied ones.
        request.contextProvider.requestPermissions(request, request.config.permissions);
    }

    @Override
    public void onCancel() {
        PermissionDeniedCallback deniedCallback = request.config.deniedCallback;
        // Cancelling does nothing when no denied callback is set.
        if (deniedCallback != null) {
            deniedCallback.onDenied(request.getDeniedPermissions());
        }
    }
}
