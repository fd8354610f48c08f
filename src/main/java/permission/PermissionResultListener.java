/*
 * Callback contract that receives the requested permission names with their grant results.
 */
package permission;

public interface PermissionResultListener {
    void onPermissionResult(String[] permissions, int[] grantResults);
}
