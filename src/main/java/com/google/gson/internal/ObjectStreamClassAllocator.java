/*
 * Creates instances by calling a stored static Method through reflection, with the target class
 * and the stored constructor id boxed as an Integer, once UnsafeAllocator.assertInstantiable has
 * accepted the class.
 */
package com.google.gson.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectStreamClassAllocator extends UnsafeAllocator {

    public final Method method;
    /**
     * Passed unchanged on every call, so one id serves every class this allocator is asked for.
     */
    public final int constructorId;

    public ObjectStreamClassAllocator(int constructorId, Method method) {
        this.method = method;
        this.constructorId = constructorId;
    }

    @Override
    public final <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(cls);
        Object[] args = new Object[]{cls, Integer.valueOf(this.constructorId)};

        return (T) method.invoke(null, args);
    }
}
