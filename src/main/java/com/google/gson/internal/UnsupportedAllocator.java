/*
 * Allocator that refuses every request by throwing UnsupportedOperationException naming the
 * requested class.
 */
package com.google.gson.internal;

public final class UnsupportedAllocator extends UnsafeAllocator {
    public UnsupportedAllocator() {
    }

    @Override
    public final <T> T newInstance(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
