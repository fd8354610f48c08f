package permission;

/**
 * One permission after a system result: whether it is granted and whether a rationale is due.
 */
public final class PermissionState {
    public final String name;
    public final boolean granted;
    public final boolean showRationale;

    /**
     * All fields are final, so a state never changes once built.
     */
    public PermissionState(String name, boolean granted, boolean showRationale) {
        this.name = name;
        this.granted = granted;
        this.showRationale = showRationale;
    }
}
