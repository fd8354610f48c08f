package permission;

import app.function.Supplier;

import v5.i_2;

public final class ProxyMapConstructor extends i_2 implements Supplier {
    public final PermissionRequest request;

    public ProxyMapConstructor(PermissionRequest permissionRequest) {
        super(0);
        this.request = permissionRequest;
    }

    /**
     * Each call builds a new ProxyMap tied to this supplier, which carries the request it was made
     * for.
     */
    @Override
    public final Object get() {
        return new ProxyMap(this);
    }
}
