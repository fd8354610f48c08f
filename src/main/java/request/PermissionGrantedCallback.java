/*
 * Called with the names of the granted permissions, as a List.
 */
package request;

import java.util.List;

public interface PermissionGrantedCallback {
    void onGranted(List<String> grantedNames);
}
