package com.google.gson.internal;

import androidx.fragment.app.r_2;

/**
 * Allocator that refuses every request.
 */
public final class u_2 extends r_2 {
    public u_2() {
    }

    @Override
    public final <T> T k(Class<T> cls) {
        // Always throws, naming the requested class in the message.
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
