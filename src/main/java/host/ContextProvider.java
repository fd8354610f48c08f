package host;

import android.content.Context;

import permission.PermissionResultListener;

/**
 * The host a request runs in: asks the system for permissions.
 */
public interface ContextProvider {
    Context getContext();

    /**
     * Implementations report names and grant results to listener in matching order.
     */
    void requestPermissions(PermissionResultListener listener, String[] permissions);
}
