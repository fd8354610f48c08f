package com.google.gson.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates an instance by calling a stored static method with the requested class and
 * Object.class.
 */
public final class t_2 extends UnsafeAllocator {

    public final Method f;

    public t_2(Method method) {
        this.f = method;
    }

    @Override
    public final <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(cls);
        Method method = this.f;
        Object[] instance = new Object[]{cls, Object.class};

        // The null receiver means the stored method must be static.
        return (T) method.invoke(null, instance);
    }
}
