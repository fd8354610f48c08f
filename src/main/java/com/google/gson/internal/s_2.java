package com.google.gson.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates an instance by calling a stored static method with the requested class and a fixed
 * int.
 */
public final class s_2 extends UnsafeAllocator {

    public final Method f;
    public final int g;

    public s_2(int i, Method method) {
        this.f = method;
        this.g = i;
    }

    @Override
    public final <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(cls);
        Method method = this.f;
        Object[] instance = new Object[]{cls, Integer.valueOf(this.g)};

        // The null receiver means the stored method must be static.
        return (T) method.invoke(null, instance);
    }
}
