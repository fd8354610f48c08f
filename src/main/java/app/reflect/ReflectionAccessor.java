package app.reflect;

import com.google.gson.internal.m_2;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
    /**
     * Chosen once at class load: the legacy accessor when the level reported by m_2.a is below 9,
     * else the modern one.
     */
    public static final ReflectionAccessor INSTANCE = m_2.a < 9 ? new LegacyAccessor() : new ModernAccessor();

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
