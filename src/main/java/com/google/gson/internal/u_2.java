package com.google.gson.internal;

/**
 * Allocator that refuses every request.
 */
public final class u_2 extends UnsafeAllocator {
    public u_2() {
    }

    @Override
    public final <T> T newInstance(Class<T> cls) {
        // Always throws, naming the requested class in the message.
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
