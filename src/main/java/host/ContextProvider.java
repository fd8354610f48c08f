package host;

import android.content.Context;

import permission.PermissionResultListener;
import render.ResumeListener;

/**
 * The host a request runs in: asks the system for permissions and opens the app's settings.
 */
public interface ContextProvider {
    Context getContext();

    void requestPermissions(PermissionResultListener listener, String[] permissions);

    void openSettings(ResumeListener listener);
}
