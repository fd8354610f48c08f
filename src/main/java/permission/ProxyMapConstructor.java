/*
 * Zero-argument Kotlin function that builds a ProxyMap from itself, not from the request it holds.
 * PermissionRequest invokes it lazily.
 */
package permission;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProxyMapConstructor extends Lambda implements Function0 {
    public final PermissionRequest request;

    public ProxyMapConstructor(PermissionRequest permissionRequest) {
        super(0);
        this.request = permissionRequest;
    }

    @Override
    public final Object invoke() {
        return new ProxyMap(this);
    }
}
