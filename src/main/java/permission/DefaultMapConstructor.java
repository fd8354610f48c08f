/*
 * Zero-argument Kotlin function that builds a DefaultMap for its request. PermissionRequest wraps
 * it in a lazy, so it runs only once.
 */
package permission;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultMapConstructor extends Lambda implements Function0 {
    public final PermissionRequest request;

    public DefaultMapConstructor(PermissionRequest permissionRequest) {
        super(0);
        this.request = permissionRequest;
    }

    @Override
    public final Object invoke() {
        return new DefaultMap(this.request);
    }
}
