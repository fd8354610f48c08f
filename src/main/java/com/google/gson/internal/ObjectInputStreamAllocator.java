/*
 * Creates instances by calling a stored static Method through reflection, with the target class
 * and Object.class as arguments, once UnsafeAllocator.assertInstantiable has accepted the class.
 */
package com.google.gson.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectInputStreamAllocator extends UnsafeAllocator {

    public final Method method;

    public ObjectInputStreamAllocator(Method method) {
        this.method = method;
    }

    @Override
    public final <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        UnsafeAllocator.assertInstantiable(cls);
        Object[] args = new Object[]{cls, Object.class};

        return (T) method.invoke(null, args);
    }
}
