package permission;

import app.function.Supplier;

import v5.i_2;

public final class DefaultMapConstructor extends i_2 implements Supplier {
    public DefaultMapConstructor() {
        super(0);
    }

    /**
     * Each call creates a new object; any reuse is up to whoever holds the supplier.
     */
    @Override
    public final Object get() {
        return new com.google.gson.internal.i_2();
    }
}
