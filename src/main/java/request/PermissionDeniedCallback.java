/*
 * Called with the names of the denied permissions, as an ArrayList.
 */
package request;

import java.util.ArrayList;

public interface PermissionDeniedCallback {
    void onDenied(ArrayList deniedNames);
}
